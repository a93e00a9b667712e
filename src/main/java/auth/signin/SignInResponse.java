/*
 * Result object carrying a version code, a status code and an optional resultIntent, flattened
 * under ids 1 to 3 and rebuilt by SignInResponseCreator; SignInCallbacksStub reads one for call
 * code 3.
 */
package auth.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    final int versionCode;
    private int statusCode;
    private Intent resultIntent;

    SignInResponse(int versionCode, int statusCode, Intent resultIntent) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resultIntent = resultIntent;
    }

    /**
     * Only a status code of 0 maps to RESULT_SUCCESS; any other value, positive or negative, gives
     * RESULT_CANCELED.
     */
    @Override
    public final Status getStatus() {
        if (this.statusCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        int versionCode = this.versionCode;
        int formatStart = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, versionCode);
        SafeParcelWriter.writeInt(p, 2, this.statusCode);
        // resultIntent is nested as field 3 with the caller's flags.
        SafeParcelWriter.writeParcelable(p, 3, this.resultIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(p, formatStart);
    }
}
