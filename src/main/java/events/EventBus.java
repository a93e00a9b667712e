/*
 * Lets callers register a Firebase EventHandler for an event class, either on its own or together
 * with an Executor.
 */
package events;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

public interface EventBus {

    void addListener(Class eventType, EventHandler listener);

    void addListenerOnExecutor(Class eventType, Executor executor, EventHandler listener);

}
