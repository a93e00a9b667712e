package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.listeners2.ValueProvider;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import java.io.Serializable;

final class SynchronizedLazyImpl implements Lazy, Serializable {
    private volatile Object _value;
    private ValueProvider initializer;
    private final Object lock;

    public SynchronizedLazyImpl(ValueProvider initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public Object getValue() {
        // Fast path without locking; because the field is volatile, a published value is visible
        // to every thread.
        Object value = this._value;
        Object uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return value;
        }
        Object result;
        synchronized (this.lock) {
            // Checked again under the lock so that only one thread runs the initializer.
            result = this._value;
            if (result == uninitialized) {
                ValueProvider provider = this.initializer;
                Intrinsics.checkNotNull(provider);
                // If this throws, the value stays uninitialized and a later call tries again.
                Object invoke = provider.provide();
                this._value = invoke;
                // Dropped after use so that whatever the initializer captured can be collected.
                this.initializer = null;
                result = invoke;
            }
        }
        return result;
    }

    public String toString() {
        // Checks first so that printing never triggers initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public SynchronizedLazyImpl(ValueProvider initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = lock == null ? this : lock;
    }
}
