/*
 * Read-only holder of one placement's id, kept as a string.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * A placement from guanggaowei/info.
 */
public class GuangGaoBean {

    private String guanggaoweiid;

    public String getGuanggaoweiid() {
        return guanggaoweiid;
    }
}
