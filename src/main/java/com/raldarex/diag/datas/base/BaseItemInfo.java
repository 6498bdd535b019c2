/*
 * Base for table rows that carry a long id, usable both as a Jackson-mapped JSON object and as an
 * Android Parcelable. writeToParcel writes only the id, and the Parcel constructor reads it back;
 * subclasses call both first and then handle their own fields in the same order.
 */
package com.raldarex.diag.datas.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseItemInfo implements Serializable, Parcelable {
    @JsonProperty("ID")
    private long id;

    public BaseItemInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns 0 because the parcel holds only plain values and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id as a long; a subclass that writes its own fields after this must read them
     * after the id as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
    }

    /**
     * Builds plain BaseItemInfo objects; subclasses declare their own CREATOR to get their own
     * type back.
     */
    public static final Creator<BaseItemInfo> CREATOR = new Creator<BaseItemInfo>() {
        @Override
        public BaseItemInfo createFromParcel(Parcel source) {
            return new BaseItemInfo(source);
        }

        @Override
        public BaseItemInfo[] newArray(int size) {
            return new BaseItemInfo[size];
        }
    };

    public BaseItemInfo(Parcel in) {
        this.id = in.readLong();
    }
}
