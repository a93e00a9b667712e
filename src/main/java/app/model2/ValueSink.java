package app.model2;

import app.events.ValueObserver;

/**
 * Combines ValueSource and ValueObserver; it adds no members of its own.
 */
public interface ValueSink extends ValueSource, ValueObserver {
}
