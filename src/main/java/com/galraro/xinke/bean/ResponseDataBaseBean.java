package com.galraro.xinke.bean;

/**
 * The envelope of every answer from the app's server: {"code":int,"msg":String,"data":T}.
 * Code 1 is success; 4001 means the token is unknown or expired.
 */
public class ResponseDataBaseBean<T> {

    /**
     * An int, so an answer without a code reads as 0, which is neither success nor 4001.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer carries no data; callers check it before use.
     */
    public T getData() {
        return data;
    }
}
