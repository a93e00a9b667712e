package app.listeners2;

import app.core.Analytics;

/**
 * Marker type with no members beyond those inherited from Analytics.
 */
public interface Tracker extends Analytics {}
