package com.galraro.xinke.newactivity.bean;

/**
 * Ad switch from index/sys_config; init_ad 1 starts the ad SDK.
 */
public class ShowAdEntity {

    /**
     * This is a primitive int, so a missing init_ad reads as 0 and the ad SDK is not started.
     */
    private int init_ad;

    public int getInit_ad() {
        return init_ad;
    }
}
