/*
 * Parcelable holding a version code, a ConnectionResult and an authResponse, written under ids 1
 * to 3 and rebuilt by CheckResponseCreator; SignInCallbacksStub reads one and hands it to
 * onSignInResult.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.common.internal.zav;

/**
 * Payload of callback code 8; holds a connection result and an authResponse of type zav
 * as fields 2 and 3.
 */
public final class CheckResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CheckResponse> CREATOR = new CheckResponseCreator();
    final int versionCode;
    private final ConnectionResult connectionResult;
    private final zav authResponse;

    /**
     * The constructor is package-private, so instances are made only within auth.signin, for
     * example by CheckResponseCreator.
     */
    CheckResponse(int versionCode, ConnectionResult connectionResult, zav authResponse) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.authResponse = authResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final zav getAuthResponse() {
        return this.authResponse;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        int formatStart = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, this.versionCode);
        // Nested parcelables receive the caller's flags, which are passed down to ConnectionResult
        // and authResponse.
        SafeParcelWriter.writeParcelable(p, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(p, 3, this.authResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(p, formatStart);
    }
}
