package app.listeners2;

import kotlin.Function;

/**
 * Maps one input object to an output through transform(); also a Function.
 */
public interface Transformer extends Function { Object transform(Object input); }
