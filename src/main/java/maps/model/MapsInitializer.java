package maps.model;

import common.Checks;

import delegates.MapsDelegate;

public abstract class MapsInitializer {

    /**
     * Set once; later initialize calls are ignored, even with a different delegate.
     */
    private static MapsDelegate delegate = null;

    public static void initialize(MapsDelegate delegate) {
        if (MapsInitializer.delegate != null) {
            return;
        }

        // Null is rejected only on the first successful call; after that the guard returns before
        // checking.
        MapsInitializer.delegate = (MapsDelegate) Checks.checkNotNull(delegate, "delegate must not be null");
    }
}
