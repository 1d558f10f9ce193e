package com.galraro.xinke.util;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng statistics. App calls UMConfigure.preInit with the app key and channel from the
 * server config first; this then completes the start with that same key and channel.
 */
public class UmInitConfig {

    public void UMinit(Context context) {
        // Takes the key and channel from UMConfigure, where preInit left them, so both calls
        // agree.
        UMConfigure.init(context, UMConfigure.sAppkey, UMConfigure.sChannel,
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
