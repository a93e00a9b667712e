/*
 * Reads a CheckResponse back from a parcel, matching ids 1 to 3 to the version code, the
 * ConnectionResult and the authResponse, each built through its own CREATOR.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.zav;

public final class CheckResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        int size = SafeParcelReader.validateObjectHeader(p);
        // Fields absent from the parcel keep these defaults of version 0 and null objects, so
        // getConnectionResult may return null.
        int versionCode = 0;
        ConnectionResult connectionResult = null;
        zav authResponse = null;
        while (p.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(p);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(p, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(p, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    authResponse = SafeParcelReader.createParcelable(p, header, zav.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        // After the loop the read position must sit exactly at the object's end; ensureAtEnd
        // rejects a parcel whose last field runs past it.
        SafeParcelReader.ensureAtEnd(p, size);
        return new CheckResponse(versionCode, connectionResult, authResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CheckResponse[size];
    }
}
