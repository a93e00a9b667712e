package app.listeners2;

import app.core.Analytics;

/**
 * Maps one input object to an output through transform(); also Analytics.
 */
public interface Transformer extends Analytics { Object transform(Object input); }
