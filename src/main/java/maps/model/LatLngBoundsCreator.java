/*
 * Rebuilds a LatLngBounds from a SafeParcel-encoded Parcel. Field 2 supplies the first LatLng and
 * field 3 the second, in whatever order they arrive; unknown ids are skipped. The values are
 * passed to the constructor in that order, and a point that is absent stays null.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngBoundsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        LatLng firstPoint = null;
        LatLng secondPoint = null;

        while(parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    firstPoint = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    secondPoint = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Reading must end exactly at the offset returned by validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new LatLngBounds(firstPoint, secondPoint);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LatLngBounds[size];
    }
}
