package events;

import events.b_2;

import java.util.concurrent.Executor;

public interface EventBus {

    /**
     * Registers listener for events of eventType.
     */
    void addListener(Class eventType, b_2 listener);

    void addListenerOnExecutor(Class eventType, Executor executor, b_2 listener);

}
