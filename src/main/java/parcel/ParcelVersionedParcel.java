/*
 * Implements VersionedParcel on top of an android.os.Parcel, writing each field as a length int, a
 * field id int and then the field's data. setOutputField writes the header with a zero length
 * placeholder, and closeField patches that length once the data is written, so a reader can skip
 * whole fields. readField walks these headers from position up to endPosition until it meets the
 * wanted id, leaving the parcel at that field's data. Sub-parcels share the same parcel and the
 * method and class caches.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {
    public final int endPosition;
    public final String indent;
    public final Parcel parcel;
    public int position;
    public final int startPosition;
    /**
     * Maps an output field id to the data position of its header, where closeField later writes
     * the length.
     */
    public final SparseIntArray fieldPositions = new SparseIntArray();
    /**
     * openField is the id being written and currentField the id of the last header read; both are
     * -1 before any field.
     */
    public int openField = -1;
    public int currentField = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        // Reading or writing starts at the parcel's current position and may run up to its current
        // data size.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    public ParcelVersionedParcel(Parcel parcel, int startPosition, int endPosition, String indent, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        // The length is written ahead of Parcel's own array data so readByteArray can size the
        // array; -1 stands for null and is read back as null.
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        this.parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public void closeField() {
        // The stored length spans header and data: a field started at 100 and closed at 120 gets
        // 20 written at 100. The position is then restored so writing carries on after the data.
        int i = this.openField;
        if (i >= 0) {
            int fieldStart = this.fieldPositions.get(i);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public VersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        // The sub-parcel begins at the current data position and ends where the current field
        // ends; if no field has been read yet, it keeps this parcel's end.
        int i = this.position;
        if (i == this.startPosition) {
            i = this.endPosition;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, i, this.indent + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public boolean readBoolean() {
        // Any nonzero int reads as true; writeBoolean writes 1 or 0.
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean readField(int i) {
        while (true) {
            // At the end, the answer is whether the last header read was the wanted field.
            if (this.position >= this.endPosition) {
                return this.currentField == i;
            } else if (this.currentField != i) {
                // Ids compare as decimal text, so the scan stops once the current id's text sorts
                // after the wanted one. With current 3 and wanted 2, "3" > "2" ends it; with
                // current 10 and wanted 9, "10" < "9" and scanning goes on. The initial -1 sorts
                // before any non-negative id.
                if (String.valueOf(this.currentField).compareTo(String.valueOf(i)) > 0) {
                    break;
                }
                // Reads the next header and moves position past the whole field by its stored
                // length, while the parcel itself stays just after the header, at the field's
                // data.
                this.parcel.setDataPosition(this.position);
                int readInt = this.parcel.readInt();
                this.currentField = this.parcel.readInt();
                this.position += readInt;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public Parcelable readParcelable() {
        // Parcelables, and bundles in readBundle, are loaded with this class's class loader.
        return this.parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void setOutputField(int i) {
        // Closing the previous field first means fields never nest; the last field is patched only
        // when closeField runs.
        closeField();
        this.openField = i;
        this.fieldPositions.put(i, this.parcel.dataPosition());
        writeInt(0);
        writeInt(i);
    }

    @Override
    public void writeBoolean(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            // Only len bytes from offset are written and the prefix holds len, so they read back
            // as an array of len bytes.
            this.parcel.writeInt(len);
            this.parcel.writeByteArray(bytes, offset, len);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeLong(long value) {
        this.parcel.writeLong(value);
    }

    @Override
    public void writeFloat(float value) {
        this.parcel.writeFloat(value);
    }

    @Override
    public void writeDouble(double value) {
        this.parcel.writeDouble(value);
    }

    @Override
    public void writeStrongBinder(IBinder binder) {
        this.parcel.writeStrongBinder(binder);
    }

    @Override
    public void writeStrongInterface(IInterface iface) {
        this.parcel.writeStrongInterface(iface);
    }

    @Override
    public void writeBundle(Bundle bundle) {
        this.parcel.writeBundle(bundle);
    }

    @Override
    public long readLong() {
        return this.parcel.readLong();
    }

    @Override
    public float readFloat() {
        return this.parcel.readFloat();
    }

    @Override
    public double readDouble() {
        return this.parcel.readDouble();
    }

    @Override
    public IBinder readStrongBinder() {
        return this.parcel.readStrongBinder();
    }

    @Override
    public Bundle readBundle() {
        return this.parcel.readBundle(getClass().getClassLoader());
    }
}
