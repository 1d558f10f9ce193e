package com.galraro.xinke.bus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small in-process event bus. Events are delivered at once, on the thread that sends them, to
 * every listener registered at that moment.
 */
public class Bus {

    public interface Listener {
        void onBusEvent(BusEvent event);
    }

    private static final Bus INSTANCE = new Bus();

    // Copy-on-write, so a listener may unregister itself while an event is being delivered.
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private Bus() {
    }

    public static Bus getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same listener twice has no further effect.
     */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Null events are dropped. Listeners run in registration order. An exception thrown by one
     * stops delivery to the rest and reaches the sender.
     */
    public void sendEvent(BusEvent event) {
        if (event == null) {
            return;
        }
        // This loop walks a snapshot: a listener added during delivery does not get this event.
        for (Listener listener : listeners) {
            listener.onBusEvent(event);
        }
    }
}
