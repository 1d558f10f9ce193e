package com.galraro.xinke.util;

import android.content.Context;
import android.util.Log;

/**
 * Reads the device's OAID through the MSA (移动安全联盟) SDK, looked up by reflection so that the app
 * builds and runs without it. This build does not carry the SDK, so the updater is told "" (no id).
 */
public class OaidHelper {
    private static final String TAG = "OaidHelper";
    private static final String SDK_HELPER = "com.bun.miitmdid.core.MdidSdkHelper";
    /** The MSA SDK is not in the app. */
    public static final int RESULT_SDK_ABSENT = -1;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    /** Reports the OAID through the updater ("" when none can be had) and returns a result code. */
    public int CallFromReflect(Context context) {
        try {
            Class.forName(SDK_HELPER);
            Log.d(TAG, "MSA SDK present, but this build has no binding for it");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "MSA SDK not present");
        }
        appIdsUpdater.OnIdsAvalid("");
        return RESULT_SDK_ABSENT;
    }
}
