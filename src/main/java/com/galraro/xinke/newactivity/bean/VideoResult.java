/*
 * Status code and video list; data is null, not empty, when nothing filled it.
 */
package com.galraro.xinke.newactivity.bean;

import java.util.List;

/**
 * Answer of video/list.
 */
public class VideoResult {

    private int code;
    private List<VideoBean> data;

    public int getCode() {
        return code;
    }

    public List<VideoBean> getData() {
        return data;
    }
}
