package com.galraro.xinke.newactivity.bean;

/**
 * Play request from the web page's playShortplay(data).
 */
public class JSShortplayBean {

    /**
     * Both ids stay strings as the page sent them, and there are no setters.
     */
    private String thirdid;
    private String playid;

    public String getThirdid() {
        return thirdid;
    }

    public String getPlayid() {
        return playid;
    }
}
