/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through a
 * reflected Method rather than directly. A nested holder finds that method once, on first use.
 * addSuppressed does nothing when the lookup found no match, and any failure is rethrown unchanged
 * through rethrow.
 */
package app.exceptions;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressor {
    public void addSuppressed(Throwable throwable, Throwable other) {
        try {
            // A null argument makes these Kotlin checks throw NullPointerException, which the
            // catch below rethrows as it is.
            Intrinsics.checkNotNullParameter(throwable, "cause");
            Intrinsics.checkNotNullParameter(other, "exception");
            // The first read of this field triggers the holder's one-time static lookup, and later
            // calls reuse the result.
            Method method = ThrowableSuppressor.SuppressedMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(throwable, new Object[]{other});
            }
        } catch (Throwable error) {
            // An exception raised inside the invoked method arrives here wrapped in
            // InvocationTargetException, and it is rethrown without being unwrapped.
            throw rethrow(error);
        }
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared between calls.
     */
    public kotlin.random.Random createStrategy() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    private static final class SuppressedMethods {
        public static final SuppressedMethods instance = new SuppressedMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        // Looks up Throwable's suppression methods by reflection; either may stay null.
        static {
            Class cls = Throwable.class;
            Method[] methods = cls.getMethods();
            Intrinsics.checkNotNull(methods);
            int length = methods.length;
            // Linear scan over the public methods; the first addSuppressed whose singleOrNull result over
            // its parameter types equals Throwable wins.
            int i2 = 0;
            Method method2;
            Method method;
            while (true) {
                method2 = null;
                if (i2 >= length) {
                    method = null;
                    break;
                }
                method = methods[i2];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] params = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(params, "getParameterTypes(...)");
                    // singleOrNull gives null unless the array has exactly one element, so only a
                    // one-parameter addSuppressed taking Throwable matches; for example, params
                    // [Throwable] yield Throwable.class, which equals cls, and the loop breaks
                    // with method set.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(params), cls)) {
                        break;
                    }
                }
                i2++;
            }
            addSuppressedMethod = method;
            // Takes the first public method named getSuppressed, without checking its parameters.
            for (Method method3 : methods) {
                if (Intrinsics.areEqual(method3.getName(), "getSuppressed")) {
                    method2 = method3;
                    break;
                }
            }
            getSuppressedMethod = method2;
        }
    }

    // Throws any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        // The cast is erased at runtime, so the original throwable propagates with its own type;
        // the RuntimeException return type only lets callers write throw rethrow(e), since this
        // method never returns normally.
        throw (T) exception;
    }
}
