package app.parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a DataHolder from a safe parcel: 1 column names, 2 cursor windows, 3 status, 4 metadata
 * bundle, 1000 version code.
 */
public final class DataHolderCreator implements Parcelable.Creator<DataHolder> {

    @Override
    public final DataHolder createFromParcel(Parcel parcel) {
        CursorWindow[] cursorWindows = null;
        Bundle bundle = null;
        String[] s = null;
        int i = 0;
        int j = SafeParcelReader.F(parcel);
        int k = 0;
        // Fields may come in any order; each id is dispatched as read.
        while(parcel.dataPosition() < j) {
            int l = SafeParcelReader.y(parcel);
            switch(SafeParcelReader.u(l)) {
                case 1:
                    s = SafeParcelReader.p(parcel, l);
                    break;
                case 2:
                    cursorWindows = (CursorWindow[])SafeParcelReader.r(parcel, l, CursorWindow.CREATOR);
                    break;
                case 3:
                    k = SafeParcelReader.A(parcel, l);
                    break;
                case 4:
                    bundle = SafeParcelReader.f(parcel, l);
                    break;
                case 1000:
                    i = SafeParcelReader.A(parcel, l);
                    break;
                default:
                    // Unknown field ids are skipped rather than failing.
                    SafeParcelReader.E(parcel, l);
                    break;

            }
        }

        // Checks the read position ended exactly at the object's end.
        SafeParcelReader.t(parcel, j);

        DataHolder dataholder = new DataHolder(i, s, cursorWindows, k, bundle);
        // Must run after construction and before the holder is returned.
        dataholder.d();

        return dataholder;
    }

    @Override
    public final DataHolder[] newArray(int i) {
        return new DataHolder[i];
    }
}
