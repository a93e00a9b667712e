/*
 * Package-private wrapper, built by GoogleMapWrapper.getUiSettings, that forwards a boolean to its
 * d_2 delegate and rethrows RemoteException wrapped in f_2.
 */
package maps;

import g1.d_2;
import maps.model.f_2;

import android.os.RemoteException;

public final class UiSettings {
  private final d_2 a;

  UiSettings(d_2 delegate) {
    this.a = delegate;
  }

  public void a(boolean enabled) {
    try {
      this.a.H(enabled);
    }
    catch (RemoteException e) {
      throw new f_2(e);
    }
  }
}
