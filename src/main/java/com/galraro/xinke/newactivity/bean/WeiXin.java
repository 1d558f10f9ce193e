package com.galraro.xinke.newactivity.bean;

/**
 * EventBus message carrying a WeChat response; type 1 = the login authorisation.
 */
public class WeiXin {

    private int type;
    /**
     * errCode is stored but has no getter, so receivers see only type and code.
     */
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
