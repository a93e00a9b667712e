/*
 * Rebuilds ExperimentTokens from a SafeParcel-encoded Parcel. The object header gives the end
 * offset, and each field header gives an id that picks which local receives the decoded value. The
 * constructor then receives all eight locals in id order, and fields absent from the parcel stay
 * null.
 */
package k1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.phenotype.ExperimentTokens;

/**
 * Parcelable creator for ExperimentTokens that reads fields tagged with ids 2 to 9. Unknown ids are
 * skipped, so field order in the parcel does not matter.
 */
public final class g_2 implements Parcelable.Creator<ExperimentTokens> {
    // Reads the fields of ExperimentTokens by their ids until the end of the parcelled object
    @Override
    public final ExperimentTokens createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends;
        // the loop stops there, not at the parcel's end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringValue = null;
        byte[] byteArray = null;
        byte[][] byteArrays4 = null;
        byte[][] byteArrays5 = null;
        byte[][] byteArrays6 = null;
        byte[][] byteArrays7 = null;
        int[] intArray = null;
        byte[][] byteArrays9 = null;
        // If an id appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The header also carries the field's length, which the create and skip calls use to
            // move the parcel position past that field.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    stringValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    byteArray = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    byteArrays4 = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 5:
                    byteArrays5 = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 6:
                    byteArrays6 = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 7:
                    byteArrays7 = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                case 8:
                    intArray = SafeParcelReader.createIntArray(parcel, header);
                    break;
                case 9:
                    byteArrays9 = SafeParcelReader.createByteArrayArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position did not land exactly on end, for example when a field's length
        // overran the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 2 to 9 in order.
        return new ExperimentTokens(stringValue, byteArray, byteArrays4, byteArrays5, byteArrays6, byteArrays7, intArray, byteArrays9);
    }

    @Override
    public final ExperimentTokens[] newArray(int size) {
        // The returned array holds only nulls.
        return new ExperimentTokens[size];
    }
}
