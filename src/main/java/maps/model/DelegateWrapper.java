/*
 * Base wrapper around a RemoteDelegate whose equality and hash code are computed by the remote
 * side. A RemoteException from either call is rethrown as the unchecked RemoteWrapperException, so
 * equals and hashCode keep their standard signatures.
 */
package maps.model;

import com.google.android.gms.common.internal.Preconditions;

import delegates.RemoteDelegate;

import android.os.RemoteException;

public class DelegateWrapper {

    protected final RemoteDelegate delegate;

    public DelegateWrapper(RemoteDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not a DelegateWrapper, including null, is unequal, and no remote call
        // is made.
        if (!(o instanceof DelegateWrapper)) {
            return false;
        }

        try {
            return this.delegate.isEqualTo(((DelegateWrapper) o).delegate);
        } catch (RemoteException e) {
            throw new RemoteWrapperException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.delegate.remoteHashCode();
        } catch (RemoteException e) {
            throw new RemoteWrapperException(e);
        }
    }
}
