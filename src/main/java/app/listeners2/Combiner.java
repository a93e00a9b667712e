package app.listeners2;

import app.core.Analytics;

/**
 * Merges two objects into one result through combine(); also Analytics.
 */
public interface Combiner extends Analytics { Object combine(Object a, Object b); }
