/*
 * Receives a request's outcome: the body text on success, an error text otherwise.
 */
package com.galraro.xinke.newactivity.interfaces;

public interface OnCallBack {

    void callSuccessBack(String jsonStr);

    void callErrorBack(String error);
}
