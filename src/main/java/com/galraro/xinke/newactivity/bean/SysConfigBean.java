/*
 * Read-only holder of app-wide settings, all strings: a reward, a version code, a download link
 * and several ids and keys.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * App settings from index/sys_config.
 */
public class SysConfigBean {

    private String new_reward;
    /**
     * A string, so comparing it with an installed version code needs parsing first.
     */
    private String appversioncode;
    private String android_download_url;
    private String app_beianhao;
    private String wxappid;
    private String sigmob_appid;
    private String youmeng_appkey;

    public String getNew_reward() {
        return new_reward;
    }

    public String getAppversioncode() {
        return appversioncode;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public String getApp_beianhao() {
        return app_beianhao;
    }

    public String getWxappid() {
        return wxappid;
    }

    public String getSigmob_appid() {
        return sigmob_appid;
    }

    public String getYoumeng_appkey() {
        return youmeng_appkey;
    }
}
