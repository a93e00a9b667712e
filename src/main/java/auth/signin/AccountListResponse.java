/*
 * Result object holding a list of account strings and an auth code. SafeParcelWriter writes them
 * under field ids 1 and 2, and AccountListResponseCreator rebuilds the object using the same ids.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class AccountListResponse extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<AccountListResponse> CREATOR = new AccountListResponseCreator();
    private final List accountList;
    private final String authCode;

    public AccountListResponse(List accountList, String authCode) {
        this.accountList = accountList;
        this.authCode = authCode;
    }

    /**
     * Success depends only on authCode being non-null; the account list is never consulted.
     */
    @Override
    public final Status getStatus() {
        if (this.authCode != null) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        List accountList = this.accountList;
        int formatStart = SafeParcelWriter.beginObjectHeader(p);
        // Fields go on the wire in the order of these calls; the reader accepts them in any order
        // because it switches on each header's id.
        SafeParcelWriter.writeStringList(p, 1, accountList, false);
        SafeParcelWriter.writeString(p, 2, this.authCode, false);
        SafeParcelWriter.finishObjectHeader(p, formatStart);
    }
}
