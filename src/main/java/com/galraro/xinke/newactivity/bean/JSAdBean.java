/*
 * Read-only holder of the four fields of a page's ad request, all strings.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * Ad request from the web page's showAd(data).
 */
public class JSAdBean {

    private String adid;
    private String userid;
    /**
     * Kept as text, so any flag value in it must be compared as a string.
     */
    private String isecpm;
    private String extend;

    public String getAdid() {
        return adid;
    }

    public String getUserid() {
        return userid;
    }

    public String getIsecpm() {
        return isecpm;
    }

    public String getExtend() {
        return extend;
    }
}
