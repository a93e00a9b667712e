/*
 * Rebuilds a CameraPosition from a SafeParcel-encoded Parcel. validateObjectHeader returns the
 * offset where the object ends, and fields are read by id until that offset. Ids 2 to 5 fill the
 * target and three floats; unknown ids are skipped, and ids absent from the parcel keep null or
 * 0.0.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CameraPositionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        LatLng target = null;
        float floatField3 = 0.0F;
        float floatField4 = 0.0F;
        float floatField5 = 0.0F;

        // Fields may arrive in any order; each header's id decides which local receives the value.
        while(parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    target = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    floatField3 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 4:
                    floatField4 = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    floatField5 = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end before the CameraPosition is
        // constructed.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new CameraPosition(target, floatField3, floatField4, floatField5);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CameraPosition[size];
    }
}
