/*
 * Wraps a b_2 map delegate and exposes adding markers, UI settings and camera animation. Each
 * RemoteException from the delegate is rethrown wrapped in f_2. The delegate passes through n_2.l
 * once in the constructor and stays final. getUiSettings builds its UiSettings on the first call
 * and then returns that same instance.
 */
package maps;

import L0.n_2;
import g1.b_2;
import maps.model.a_2;
import maps.model.e_2;
import maps.model.f_2;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class GoogleMapWrapper {
    private final Map markerMap = new HashMap();
    private final Map circleMap = new HashMap();
    private final b_2 delegate;
    private UiSettings uiSettings;

    public GoogleMapWrapper(b_2 delegate) {
        this.delegate = (b_2) n_2.l(delegate);
    }

    public final h1.d_2 addMarker(e_2 options) {
        try {
            n_2.m(options, "MarkerOptions must not be null.");
            b1.d_2 delegate = this.delegate.t(options);

            // A null result from t yields null. Otherwise, options.X() equal to 1 picks a_2 and
            // any other value picks h1.d_2, both wrapping the same returned object.
            return ((delegate != null) ?
                    ((options.X() == 1) ? new a_2(delegate) : new h1.d_2(delegate))
                    : null);

        } catch (RemoteException e) {
            throw new f_2(e);
        }
    }

    public final UiSettings getUiSettings() {
        try {
            if (this.uiSettings == null) {
                this.uiSettings = new UiSettings(this.delegate.A());
            }

            return this.uiSettings;

        } catch (RemoteException e) {
            throw new f_2(e);
        }
    }

    public final void animateCamera(CameraUpdate update) {
        try {
            n_2.m(update, "CameraUpdate must not be null.");
            // Only the wrapped IObjectWrapper reaches the delegate, not the CameraUpdate itself.
            this.delegate.G0(update.getDelegate());

        } catch (RemoteException e) {
            throw new f_2(e);
        }
    }

}
