package k1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for a_2 that reads fields tagged with ids 2 to 9. Unknown ids are skipped, so
 * field order in the parcel does not matter.
 */
public final class g_2 implements Parcelable.Creator<a_2> {
    // Reads the fields of a_2 by their ids until the end of the parcelled object
    @Override
    public final a_2 createFromParcel(Parcel parcel) {
        // The end position of this object's data, so the loop stops before bytes that belong to
        // the next object.
        int end = M0.b_2.B(parcel);
        String stringValue = null;
        byte[] byteArray = null;
        byte[][] byteArrays4 = null;
        byte[][] byteArrays5 = null;
        byte[][] byteArrays6 = null;
        byte[][] byteArrays7 = null;
        int[] intArray = null;
        byte[][] byteArrays9 = null;
        // Any field missing from the parcel stays null in the built object.
        while (parcel.dataPosition() < end) {
            int header = M0.b_2.t(parcel);
            switch (M0.b_2.l(header)) {
                case 2:
                    stringValue = M0.b_2.f(parcel, header);
                    break;
                case 3:
                    byteArray = M0.b_2.b(parcel, header);
                    break;
                case 4:
                    byteArrays4 = M0.b_2.c(parcel, header);
                    break;
                case 5:
                    byteArrays5 = M0.b_2.c(parcel, header);
                    break;
                case 6:
                    byteArrays6 = M0.b_2.c(parcel, header);
                    break;
                case 7:
                    byteArrays7 = M0.b_2.c(parcel, header);
                    break;
                case 8:
                    intArray = M0.b_2.d(parcel, header);
                    break;
                case 9:
                    byteArrays9 = M0.b_2.c(parcel, header);
                    break;
                default:
                    // Skips fields with an unknown id so data written with extra fields can still
                    // be read.
                    M0.b_2.A(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position.
        M0.b_2.k(parcel, end);
        return new a_2(stringValue, byteArray, byteArrays4, byteArrays5, byteArrays6, byteArrays7, intArray, byteArrays9);
    }

    @Override
    public final a_2[] newArray(int size) {
        return new a_2[size];
    }
}
