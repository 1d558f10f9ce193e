/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK's MdidSdkHelper, which no registry serves: on a phone
 * the OAID comes from the system's own id service. Here each install gets its own random id, made at
 * the first call and kept in the app's storage, and the listener hears it at once.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /** The id was read and handed to the listener. */
    public static final int RESULT_OK = 0;

    public static int InitSdk(Context context, boolean isSDKLogOn, IIdentifierListener listener) {
        SharedPreferences store = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String stored = store.getString("oaid", "");
        if (stored.isEmpty()) {
            stored = UUID.randomUUID().toString();
            store.edit().putString("oaid", stored).apply();
        }
        final String oaid = stored;
        // Always reports support, unlike the real SDK on devices without an id service.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return RESULT_OK;
    }
}
