package maps;

import L0.n_2;
import g1.a_2;
import maps.model.f_2;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract class CameraUpdateFactory {
  private static a_2 a;

  /**
   * Throws if latLng is null or the factory was never initialized through b; remote failures are
   * rethrown as f_2.
   */
  public static CameraUpdate a(LatLng latLng, float zoom) {
    n_2.m(latLng, "latLng must not be null");
    try {
      return new CameraUpdate(c().q0(latLng, zoom));
    } catch (RemoteException e) {
      throw new f_2(e);
    }
  }

  /**
   * Must run before a is called.
   */
  public static void b(a_2 factory) {
    a = (a_2)n_2.l(factory);
  }

  private static a_2 c() {
    return (a_2)n_2.m(a, "CameraUpdateFactory is not initialized");
  }
}
