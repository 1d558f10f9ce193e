/*
 * Mutable request body pairing an event string with the mobile number.
 */
package com.galraro.xinke.newactivity.bean;

/**
 * Body of sms/send.
 */
public class SendMessageReserveEntity {

    /**
     * Free text; its accepted values are not checked here.
     */
    private String event;
    private String mobile;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
