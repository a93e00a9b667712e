/*
 * Joins Kotlin's KProperty and Function0 interfaces and declares a no-argument get that returns
 * Object.
 */
package app.model2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface ValueSupplier extends KProperty, Function0 {
    Object get();
}
