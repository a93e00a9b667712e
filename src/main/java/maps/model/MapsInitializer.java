/*
 * Holds one process-wide zzk delegate: the first non-null value is stored, and later calls return
 * without changes.
 */
package maps.model;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.internal.maps.zzk;

public abstract class MapsInitializer {

    private static zzk delegate = null;

    public static void initialize(zzk delegate) {
        if (MapsInitializer.delegate != null) {
            return;
        }

        // A null delegate on the first call makes checkNotNull throw, and nothing is stored.
        MapsInitializer.delegate = Preconditions.checkNotNull(delegate, "delegate must not be null");
    }
}
