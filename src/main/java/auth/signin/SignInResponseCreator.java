/*
 * Rebuilds a SignInResponse from a parcel, mapping ids 1, 2 and 3 to the version code, status code
 * and resultIntent and skipping any other id.
 */
package auth.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int size = SafeParcelReader.validateObjectHeader(p);
        int versionCode = 0;
        // statusCode defaults to 0, so a parcel that omits field 2 produces a response whose
        // getStatus reports RESULT_SUCCESS.
        int statusCode = 0;
        Intent resultIntent = null;
        while (p.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(p);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt(p, header);
                    break;
                case 3:
                    resultIntent = SafeParcelReader.createParcelable(p, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        // ensureAtEnd checks that the reads finished exactly at the object's end before the
        // response is built.
        SafeParcelReader.ensureAtEnd(p, size);
        return new SignInResponse(versionCode, statusCode, resultIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
