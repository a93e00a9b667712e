package maps.model;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelReader;

/**
 * Decodes MarkerOptions written by MarkerOptions.writeToParcel; ids must stay in step with it.
 */
public final class MarkerOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int size = ParcelReader.validateObjectHeader(parcel);
        // Defaults for absent fields differ from MarkerOptions' own: anchorV reads as 0 instead of
        // 1 and anchorU as 0 instead of 0.5.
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
        // An absent visible field decodes as false, unlike the true default of a newly built
        // MarkerOptions.
        boolean visible = false;
        boolean flat = false;
        int markerType = 0;
        int priority = 0;
        // Alpha and info window U keep the same defaults as MarkerOptions when their fields are
        // absent.
        float alpha = 1.0F;
        float infoWindowAnchorU = 0.5F;

        // Fields may appear in any order; a repeated id overwrites the earlier value.
        while(parcel.dataPosition() < size) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 2:
                    position = (LatLng) ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    title = ParcelReader.createString(parcel, header);
                    break;
                case 4:
                    snippet = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    iconBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 6:
                    anchorU = ParcelReader.readFloat(parcel, header);
                    break;
                case 7:
                    anchorV = ParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    draggable = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    visible = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    flat = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    rotation = ParcelReader.readFloat(parcel, header);
                    break;
                case 12:
                    infoWindowAnchorU = ParcelReader.readFloat(parcel, header);
                    break;
                case 13:
                    infoWindowAnchorV = ParcelReader.readFloat(parcel, header);
                    break;
                case 14:
                    alpha = ParcelReader.readFloat(parcel, header);
                    break;
                case 15:
                    zIndex = ParcelReader.readFloat(parcel, header);
                    break;
                case 17:
                    markerType = ParcelReader.readInt(parcel, header);
                    break;
                case 18:
                    infoWindowBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 19:
                    priority = ParcelReader.readInt(parcel, header);
                    break;
                case 20:
                    tag = ParcelReader.createString(parcel, header);
                    break;
                case 21:
                    elevation = ParcelReader.readFloat(parcel, header);
                    break;
                default:
                    // Ids with no case here, including 16, are skipped by their recorded length.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, size);
        // Binders are passed raw; the constructor turns them into the icon wrapper and the info
        // window view.
        return new MarkerOptions(position, title, snippet, iconBinder, anchorU, anchorV, draggable, visible, flat,
                rotation, infoWindowAnchorU, infoWindowAnchorV, alpha, zIndex, markerType, infoWindowBinder,
                priority, tag, elevation);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MarkerOptions[size];
    }
}
