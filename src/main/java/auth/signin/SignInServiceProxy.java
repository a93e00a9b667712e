/*
 * Client-side proxy over an IBinder for the ISignInService descriptor.
 */
package auth.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceProxy extends zaa implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Writes resolveAccountResponse and then callbacks into a fresh parcel and sends it as
     * transaction code 12; the order of the two writes fixes their order in the parcel.
     */
    public final void startSignIn(ResolveAccountResponse resolveAccountResponse, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = zaa();
        zac.zab(parcel, resolveAccountResponse);
        zac.zac(parcel, callbacks);
        zac(12, parcel);
    }
}
