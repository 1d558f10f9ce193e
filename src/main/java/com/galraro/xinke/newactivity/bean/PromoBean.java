package com.galraro.xinke.newactivity.bean;

/**
 * Answer of user/getpromo: the invite code and the share link.
 */
public class PromoBean {

    /**
     * code and url have no setters, so they come only from parsing.
     */
    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
