package maps.model;

import common.Checks;

import remote.RemoteObject;

/**
 * Holds a non-null remote handle for a marker icon; writeToParcel sends its binder.
 */
public final class BitmapDescriptorWrapper {

    private final RemoteObject delegate;

    public BitmapDescriptorWrapper(RemoteObject delegate) {
        this.delegate = (RemoteObject) Checks.checkNotNull(delegate);
    }

    public final RemoteObject getDelegate() {
        return this.delegate;
    }
}
