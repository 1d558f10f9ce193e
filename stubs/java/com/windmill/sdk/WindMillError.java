/* Stand-in for the WindMill/ToBid ad SDK's error type com.windmill.sdk.WindMillError. */
package com.windmill.sdk;

public class WindMillError {
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
