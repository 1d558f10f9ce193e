/*
 * Constants; SITE_ID is passed to CsjAdHolder.init in App.initValue.
 */
package com.galraro.xinke

object DemoConst {
    // 穿山甲 SDK
    const val SITE_ID = "YOUR_CSJ_APP_ID"

    const val SDK_SETTINGS_CONFIG = "SDK_Setting_5625663.json"
}
