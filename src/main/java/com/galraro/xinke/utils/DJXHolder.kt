package com.galraro.xinke.utils

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.galraro.xinke.DemoConst

/**
 * Starts the short-drama SDK (DJX) with the app's settings file and reports whether it started.
 */
object DJXHolder {
    fun init(application: Application, callback: ((Boolean) -> Unit)?) {
        val config = DJXSdkConfig.Builder().build()
        // init comes before start, which reports through the lambda below.
        DJXSdk.init(application, DemoConst.SDK_SETTINGS_CONFIG, config)
        DJXSdk.start { isSuccess, msg ->
            Log.d("DJXHolder", "DJX start: $isSuccess, $msg")
            // A null callback still starts the SDK; the result is then only logged.
            callback?.invoke(isSuccess)
        }
    }
}
