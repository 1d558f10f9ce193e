package com.galraro.xinke.bus.event;

import com.galraro.xinke.bus.BusEvent;

/**
 * Sent by App once the drama SDK has finished starting, on success and on failure alike.
 */
public class DJXStartEvent extends BusEvent {
    /**
     * The event comes on failure too, so listeners check this before calling the drama SDK.
     */
    private final boolean isSuccess;

    public DJXStartEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
