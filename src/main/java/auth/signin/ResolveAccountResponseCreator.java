/*
 * Rebuilds a ResolveAccountResponse from a parcel by reading headers until the object's end.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.zat;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int size = SafeParcelReader.validateObjectHeader(p);
        int versionCode = 0;
        zat accountAccessor = null;
        while (p.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(p);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Id 1 is the version code, any id other than 1 and 2 is skipped, and only id 2
            // reaches the final branch that builds accountAccessor; a missing field leaves 0 or
            // null.
            if (fieldId == 1) {
                versionCode = SafeParcelReader.readInt(p, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(p, header);
            } else {
                accountAccessor = SafeParcelReader.createParcelable(p, header, zat.CREATOR);
            }
        }
        // ensureAtEnd then checks that the loop stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(p, size);
        return new ResolveAccountResponse(versionCode, accountAccessor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveAccountResponse[size];
    }
}
