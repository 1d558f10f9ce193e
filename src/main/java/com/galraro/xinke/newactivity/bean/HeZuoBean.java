/*
 * Read-only holder of a partner app's title, status and link.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A partner app from index/hezuoyingyong; status 1 = open.
 */
public class HeZuoBean {

    private String title;
    /**
     * A primitive int, so an unset status reads as 0, which is not open.
     */
    private int status;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
