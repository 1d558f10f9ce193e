package com.galraro.xinke.newactivity.bean;

/**
 * Body of jiekou/mingming: the encrypted report and its time in seconds.
 */
public class SendEcpmBean {

    private String m;
    /**
     * This is seconds as text, so a millisecond clock value must be divided by 1000 first.
     */
    private String time;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
