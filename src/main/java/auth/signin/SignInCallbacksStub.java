package auth.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import auth.binder.BinderParcels;
import auth.binder.BinderStub;

/**
 * Receives calls on the ISignInCallbacks interface; the descriptor string has to match the remote
 * side exactly or the transactions will not be accepted.
 */
public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes 3, 4, 6, 7 and 9 read and check their arguments, then drop them; only code 8
        // reaches onSignInResult.
        switch (code) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) BinderParcels.readParcelable(data, ConnectionResult.CREATOR);
                SignInResponse signInResponse = (SignInResponse) BinderParcels.readParcelable(data, SignInResponse.CREATOR);
                // ensureEnd is called after the last read so that extra trailing data in the call
                // is rejected.
                BinderParcels.ensureEnd(data);
                break;
            case 4:
                Status recordOperationsStatus = (Status) BinderParcels.readParcelable(data, Status.CREATOR);
                BinderParcels.ensureEnd(data);
                break;
            case 6:
                Status clearAccountStatus = (Status) BinderParcels.readParcelable(data, Status.CREATOR);
                BinderParcels.ensureEnd(data);
                break;
            case 7:
                Status signOutStatus = (Status) BinderParcels.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) BinderParcels.readParcelable(data, GoogleSignInAccount.CREATOR);
                BinderParcels.ensureEnd(data);
                break;
            case 8:
                CheckResponse checkResponse = (CheckResponse) BinderParcels.readParcelable(data, CheckResponse.CREATOR);
                BinderParcels.ensureEnd(data);
                onSignInResult(checkResponse);
                break;
            case 9:
                AccountListResponse accountListResponse = (AccountListResponse) BinderParcels.readParcelable(data, AccountListResponse.CREATOR);
                BinderParcels.ensureEnd(data);
                break;
            // Returning false for an unknown code lets the base class handle it; no reply is
            // written on that path.
            default:
                return false;
        }
        // Every code that is handled writes an empty no-exception reply, so the caller sees
        // success even when the payload was ignored.
        reply.writeNoException();
        return true;
    }
}
