package maps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import maps.model.RemoteWrapperException;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract class CameraUpdateFactory {
  private static ICameraUpdateFactoryDelegate a;

  /**
   * Throws if latLng is null or the factory was never initialized through b; remote failures are
   * rethrown as RemoteWrapperException.
   */
  public static CameraUpdate a(LatLng latLng, float zoom) {
    Preconditions.checkNotNull(latLng, "latLng must not be null");
    try {
      return new CameraUpdate(c().newLatLngZoom(latLng, zoom));
    } catch (RemoteException e) {
      throw new RemoteWrapperException(e);
    }
  }

  /**
   * Must run before a is called.
   */
  public static void b(ICameraUpdateFactoryDelegate factory) {
    a = Preconditions.checkNotNull(factory);
  }

  private static ICameraUpdateFactoryDelegate c() {
    return Preconditions.checkNotNull(a, "CameraUpdateFactory is not initialized");
  }
}
