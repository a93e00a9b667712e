package k1;

import android.content.Context;
import android.os.Looper;

/**
 * Builder that hands the client settings and callbacks to c1.e_2; the obj argument is not used.
 */
final class h_2 extends I0.a_2.a_3 {
    h_2() {
    }

    @Override
    public final I0.a_2.f_2 a(Context context, Looper looper, L0.d_2 clientSettings, Object obj, I0.f_2.a_2 connectionCallbacks, I0.f_2.b_2 onConnectionFailedListener) {
        return new c1.e_2(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
