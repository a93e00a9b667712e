package app.listeners2;

import app.core.Analytics;

/**
 * Supplies a value on demand through provide(); also an Analytics type.
 */
public interface ValueProvider extends Analytics { Object provide(); }
