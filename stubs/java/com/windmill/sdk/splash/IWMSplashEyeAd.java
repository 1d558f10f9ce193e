/* Stand-in for the WindMill/ToBid ad SDK's splash "eye" ad com.windmill.sdk.splash.IWMSplashEyeAd (the stand-in has none to hand out). */
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
    void destroy();
}
