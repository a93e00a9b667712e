package app.listeners2;

import kotlin.Function;

/**
 * Supplies a value on demand through provide(); also a Function type.
 */
public interface ValueProvider extends Function { Object provide(); }
