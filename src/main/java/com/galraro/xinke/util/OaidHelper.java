package com.galraro.xinke.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA (移动安全联盟) SDK and hands it to the updater ("" when
 * the device does not support it).
 */
public class OaidHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /** Starts the SDK and returns its result code; the id arrives through OnSupport. */
    public int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // supplier is read only when isSupport is true; otherwise the updater gets "" rather than
        // null.
        appIdsUpdater.OnIdsAvalid(isSupport ? supplier.getOAID() : "");
    }
}
