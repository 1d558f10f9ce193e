/*
 * Stand-in for the WindMill/ToBid (Sigmob) ad SDK's entry point, com.windmill.sdk.WindMillAd:
 * keeps the user flags, the app id it is started with and the custom map. No network, no native code.
 */
package com.windmill.sdk;

import android.content.Context;

import java.util.Map;

public class WindMillAd {
    private static final WindMillAd shared = new WindMillAd();

    private int userAge;
    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private WindMillUserAgeStatus ageRestrictedUser;
    private WindMillConsentStatus gdprConsentStatus;
    private String appId;
    private Map<String, String> customMap;

    public static WindMillAd sharedAds() {
        return shared;
    }

    public void setUserAge(int age) {
        userAge = age;
    }

    public void setAdult(boolean isAdult) {
        adult = isAdult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        ageRestrictedUser = status;
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        gdprConsentStatus = status;
    }

    public boolean startWithAppId(Context context, String appId) {
        this.appId = appId;
        return true;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap = map;
    }
}
