package app.model2;

import kotlin.reflect.KMutableProperty;

/**
 * Combines ValueSupplier and KMutableProperty; it adds no members of its own.
 */
public interface ValueSink extends ValueSupplier, KMutableProperty {
}
