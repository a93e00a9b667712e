package app.listeners2;

import app.core.Analytics;

/**
 * Marker type with no members beyond those inherited from Analytics.
 */
public interface ValidationRule extends Analytics {}
