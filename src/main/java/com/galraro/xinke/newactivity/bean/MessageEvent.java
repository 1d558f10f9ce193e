package com.galraro.xinke.newactivity.bean;

/**
 * EventBus message identified by its code.
 */
public class MessageEvent<T> {

    /**
     * Receivers tell events apart by code alone. T adds no field here.
     */
    public int code;
}
