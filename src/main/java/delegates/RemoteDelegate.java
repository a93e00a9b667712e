package delegates;

import android.os.RemoteException;

/**
 * The remote side of a wrapped map object: equality and hash are answered there.
 */
public interface RemoteDelegate {

    /**
     * Both calls cross to the remote side and throw RemoteException if that call fails.
     */
    boolean isEqualTo(RemoteDelegate other) throws RemoteException;

    int remoteHashCode() throws RemoteException;
}
