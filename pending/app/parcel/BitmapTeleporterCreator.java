/*
 * Rebuilds a BitmapTeleporter from a parcel laid out as numbered fields, reading one header j per
 * field until the parcel position reaches the bound i taken from SafeParcelReader.F. The number u
 * gives for each header picks the target: id 1 goes through A into versionCode, id 3 through A
 * into contents, id 2 through n with ParcelFileDescriptor.CREATOR, and any other id goes to E.
 * Fields that never appear keep 0 or null when the constructor runs.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator<BitmapTeleporter> {

    @Override
    public final BitmapTeleporter createFromParcel(Parcel parcel) {
        int contents = 0;
        ParcelFileDescriptor parcelfiledescriptor = null;
        int versionCode = 0;
        int i = SafeParcelReader.F(parcel);
        while (parcel.dataPosition() < i) {
            int j = SafeParcelReader.y(parcel);
            switch (SafeParcelReader.u(j)) {
                case 1:
                    versionCode = SafeParcelReader.A(parcel, j);
                    break;
                case 2:
                    parcelfiledescriptor = (ParcelFileDescriptor) SafeParcelReader.n(parcel, j, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    contents = SafeParcelReader.A(parcel, j);
                    break;
                default:
                    SafeParcelReader.E(parcel, j);
                    break;

            }
        }

        SafeParcelReader.t(parcel, i);

        return new BitmapTeleporter(versionCode, parcelfiledescriptor, contents);
    }

    @Override
    public final BitmapTeleporter[] newArray(int i) {
        return new BitmapTeleporter[i];
    }
}
