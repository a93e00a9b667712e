/*
 * Holds a non-null IObjectWrapper handle so a marker icon can travel as a binder and be rebuilt
 * from one.
 */
package maps.model;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptorWrapper {

    private final IObjectWrapper delegate;

    public BitmapDescriptorWrapper(IObjectWrapper delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public final IObjectWrapper getDelegate() {
        return this.delegate;
    }
}
