/*
 * Unchecked wrapper that carries a RemoteException as its cause through methods that cannot
 * declare it.
 */
package maps.model;

import android.os.RemoteException;

public final class RemoteWrapperException extends RuntimeException {
  public RemoteWrapperException(RemoteException cause) {
     super(cause);
  }
}
