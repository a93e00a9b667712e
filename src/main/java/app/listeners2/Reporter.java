package app.listeners2;

import kotlin.Function;

/**
 * Marker type with no members beyond those inherited from Function.
 */
public interface Reporter extends Function {}
