package com.galraro.xinke.bean;

/**
 * The envelope of the e-commerce search answers (URL.DKBASE_URL); code "0" is success.
 */
public class DKResponseDataBaseBean<T> {

    /**
     * The code is a String here, unlike the int in ResponseDataBaseBean, so compare it with
     * "0".equals(...).
     */
    private String code;
    private String desc;
    private T data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
