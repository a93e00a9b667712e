package app.listeners2;

import kotlin.Function;

/**
 * Merges two objects into one result through combine(); also a Function.
 */
public interface Combiner extends Function { Object combine(Object a, Object b); }
