/*
 * Immutable holder of one message string, built only through the static getInstance factory.
 */
package com.galraro.xinke.newactivity.bean;

public  class FirstCloseBeen {

    public final String message;

    public  static FirstCloseBeen getInstance(String message) {
        return new FirstCloseBeen(message);
    }

    private FirstCloseBeen(String message) {
        this.message = message;
    }
}
