/*
 * Rebuilds a ModuleInstallStatusUpdate from a SafeParcel-encoded Parcel. It reads five fields by
 * id, skips any other id, and passes the values to the constructor in id order.
 */
package gms.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int first = 0;
        int second = 0;
        // Boxed, so an absent field 3 or 4 reaches the constructor as null, while the int fields
        // fall back to 0.
        Long third = null;
        Long fourth = null;
        int fifth = 0;

        // Fields may arrive in any order, and the loop stops at the end offset from
        // validateObjectHeader.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // Read as Long objects, unlike fields 1, 2 and 5, which are plain ints.
                    third = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    fourth = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    fifth = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModuleInstallStatusUpdate(first, second, third, fourth, fifth);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ModuleInstallStatusUpdate[size];
    }
}
