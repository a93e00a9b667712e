/*
 * Immutable holder for the non-null IObjectWrapper that CameraUpdateFactory.newLatLngZoom
 * produces. GoogleMapWrapper.animateCamera passes getDelegate() on to its map delegate.
 */
package maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {
  private final IObjectWrapper delegate;

  /**
   * Fails through Preconditions.checkNotNull when the delegate is null.
   */
  CameraUpdate(IObjectWrapper delegate) {
    this.delegate = Preconditions.checkNotNull(delegate);
  }

  public final IObjectWrapper getDelegate() {
    return this.delegate;
  }
}
