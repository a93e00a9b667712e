package auth.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import auth.binder.BinderParcels;
import auth.binder.BinderProxy;

public final class SignInServiceProxy extends BinderProxy implements IInterface {

    SignInServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * The argument order, response first and then the callback binder, must match what the service
     * expects for transaction 12.
     */
    public final void startSignIn(ResolveAccountResponse resolveAccountResponse, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainParcel();
        BinderParcels.writeParcelable(parcel, resolveAccountResponse);
        BinderParcels.writeStrongBinder(parcel, callbacks);
        transact(12, parcel);
    }
}
