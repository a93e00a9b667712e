/*
 * Rebuilds a LatLng from a SafeParcel-encoded Parcel: field 2 is the latitude and field 3 the
 * longitude, both doubles. Unknown ids are skipped, and a coordinate that is absent stays 0.0.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        double latitude = 0.0D;
        double longitude = 0.0D;

        while(parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    latitude = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 3:
                    longitude = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Reading must end exactly at the object's end offset before the LatLng is built.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new LatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LatLng[size];
    }
}
