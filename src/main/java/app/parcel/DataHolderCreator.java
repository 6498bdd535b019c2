/*
 * Rebuilds a Play services DataHolder from a safe-parcel. It reads the object header to find where
 * the object ends, then reads field headers up to that point, filling column names, cursor
 * windows, status code, metadata bundle and version code by field id. Fields with other ids are
 * passed over rather than failing the read, and fields that never appear stay null or 0.
 */
package app.parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator<DataHolder> {

    @Override
    public final DataHolder createFromParcel(Parcel parcel) {
        CursorWindow[] cursorWindows = null;
        Bundle bundle = null;
        String[] columns = null;
        int versionCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    columns = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 2:
                    cursorWindows = SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                // Field 1000 holds the version code, kept apart from data fields 1 to 4.
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

            }
        }

        // Fails if reading did not stop exactly at the end taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);

        // The constructor that takes the version code is package-private in Play services; the
        // public one sets version 1, the only version DataHolder writes.
        DataHolder dataholder = new DataHolder(columns, cursorWindows, statusCode, bundle);
        dataholder.zad();

        return dataholder;
    }

    @Override
    public final DataHolder[] newArray(int i) {
        return new DataHolder[i];
    }
}
