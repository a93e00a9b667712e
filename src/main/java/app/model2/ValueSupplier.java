package app.model2;

import app.core.ValueWatcher;

/**
 * A provider and watcher that can also hand out its current value through get().
 */
public interface ValueSupplier extends ValueProvider, ValueWatcher {
    Object get();
}
