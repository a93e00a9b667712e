package maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import maps.model.RemoteWrapperException;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract class CameraUpdateFactory {
  private static ICameraUpdateFactoryDelegate delegate;

  /**
   * Throws if latLng is null or the factory was never initialized through initialize; remote failures are
   * rethrown as RemoteWrapperException.
   */
  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    Preconditions.checkNotNull(latLng, "latLng must not be null");
    try {
      return new CameraUpdate(getDelegate().newLatLngZoom(latLng, zoom));
    } catch (RemoteException e) {
      throw new RemoteWrapperException(e);
    }
  }

  /**
   * Must run before newLatLngZoom is called.
   */
  public static void initialize(ICameraUpdateFactoryDelegate factory) {
    delegate = Preconditions.checkNotNull(factory);
  }

  private static ICameraUpdateFactoryDelegate getDelegate() {
    return Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
  }
}
