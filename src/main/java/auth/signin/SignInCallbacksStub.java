/*
 * Receives incoming binder calls under the ISignInCallbacks descriptor and decodes each call's
 * arguments according to its code. Codes 3, 4, 6, 7, 8 and 9 each read their parcelables. Only
 * code 8 passes its value on, handing the CheckResponse to onSignInResult; the values read for the
 * other codes are discarded.
 */
package auth.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Arguments must be read in the order the sender wrote them; for code 7, for example, that is
     * a Status followed by a GoogleSignInAccount.
     */
    @Override
    protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                ConnectionResult connectionResult = (ConnectionResult) zac.zaa(data, ConnectionResult.CREATOR);
                SignInResponse signInResponse = (SignInResponse) zac.zaa(data, SignInResponse.CREATOR);
                // zac.zad (ensure end) is called after the last read so that extra trailing data in the call
                // is rejected.
                zac.zad(data);
                break;
            case 4:
                Status recordOperationsStatus = (Status) zac.zaa(data, Status.CREATOR);
                zac.zad(data);
                break;
            case 6:
                Status clearAccountStatus = (Status) zac.zaa(data, Status.CREATOR);
                zac.zad(data);
                break;
            case 7:
                Status signOutStatus = (Status) zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(data, GoogleSignInAccount.CREATOR);
                zac.zad(data);
                break;
            case 8:
                CheckResponse checkResponse = (CheckResponse) zac.zaa(data, CheckResponse.CREATOR);
                zac.zad(data);
                // onSignInResult is called only after the last read from data.
                onSignInResult(checkResponse);
                break;
            case 9:
                AccountListResponse accountListResponse = (AccountListResponse) zac.zaa(data, AccountListResponse.CREATOR);
                zac.zad(data);
                break;
            // Unknown codes return false without writing to reply.
            default:
                return false;
        }
        // Each handled code ends here, writing the no-exception marker to reply and returning
        // true.
        reply.writeNoException();
        return true;
    }
}
