/*
 * Rebuilds an AccountListResponse from a parcel by reading field headers up to the object's end
 * position, mapping id 1 to the account list and id 2 to the auth code.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class AccountListResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int size = SafeParcelReader.validateObjectHeader(p);
        ArrayList accountList = null;
        String authCode = null;
        // A field that never appears leaves its variable null, so a parcel without id 2 yields a
        // response whose getStatus is RESULT_CANCELED; ids other than 1 and 2 are skipped rather
        // than failing.
        while (p.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(p);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accountList = SafeParcelReader.createStringList(p, header);
                    break;
                case 2:
                    authCode = SafeParcelReader.createString(p, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(p, size);
        return new AccountListResponse(accountList, authCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountListResponse[size];
    }
}
