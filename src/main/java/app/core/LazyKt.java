package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.listeners2.ValueProvider;
import kotlin.Lazy;

abstract class LazyKt {

    public static Lazy lazy(ValueProvider initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Mask bit 2 drops the lock argument, so the instance locks on itself.
        return new SynchronizedLazyImpl(initializer, null, 2, null);
    }
}
