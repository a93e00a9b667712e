/*
 * Reads a MarkerOptions from a SafeParcel-encoded Parcel. Each field id from 2 to 21 (except 16)
 * maps to one local, and unknown ids are skipped. The loop ends at the offset returned by
 * validateObjectHeader, and the locals are handed to the package-private MarkerOptions
 * constructor. Binders are passed on raw, so the constructor does the conversion back to objects.
 */
package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MarkerOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = SafeParcelReader.validateObjectHeader(parcel);
        // These starting values are what the built MarkerOptions gets for any field missing from
        // the parcel.
        float anchorU = 0.0F;
        float anchorV = 0.0F;
        float rotation = 0.0F;
        float infoWindowAnchorV = 0.0F;
        float zIndex = 0.0F;
        float elevation = 0.0F;
        LatLng position = null;
        String title = null;
        String snippet = null;
        IBinder iconBinder = null;
        IBinder infoWindowBinder = null;
        String tag = null;
        boolean draggable = false;
        boolean visible = false;
        boolean flat = false;
        int markerType = 0;
        int priority = 0;
        // Alpha 1.0 and info-window anchor U 0.5 start at the same values as in MarkerOptions.
        float alpha = 1.0F;
        float infoWindowAnchorU = 0.5F;

        while(parcel.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    position = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    snippet = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    // Kept as a raw IBinder; null here yields a null icon.
                    iconBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    anchorU = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    anchorV = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    draggable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    visible = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    flat = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    rotation = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    infoWindowAnchorU = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    infoWindowAnchorV = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 14:
                    alpha = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 15:
                    zIndex = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 17:
                    markerType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 18:
                    infoWindowBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 19:
                    priority = SafeParcelReader.readInt(parcel, header);
                    break;
                case 20:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                case 21:
                    elevation = SafeParcelReader.readFloat(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Reading must stop exactly at the object's end offset before the MarkerOptions is
        // constructed.
        SafeParcelReader.ensureAtEnd(parcel, size);
        return new MarkerOptions(position, title, snippet, iconBinder, anchorU, anchorV, draggable, visible, flat,
                rotation, infoWindowAnchorU, infoWindowAnchorV, alpha, zIndex, markerType, infoWindowBinder,
                priority, tag, elevation);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MarkerOptions[size];
    }
}
