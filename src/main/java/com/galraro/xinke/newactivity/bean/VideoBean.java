/*
 * Read-only holder of one video's title and address, both strings.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A short video of video/list.
 */
public class VideoBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
