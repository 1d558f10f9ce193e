package com.galraro.xinke.bus;

/**
 * Base type of everything sent through {@link Bus}. Listeners check the concrete class to tell
 * events apart.
 */
public class BusEvent {
}
