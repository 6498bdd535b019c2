/*
 * Holds a name and a sort value and can be written to and rebuilt from an Android Parcel, so
 * writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.raldarex.app.setting.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DesktopSortBean implements Parcelable {
    /**
     * Starts as an empty string, but setName or a Parcel read can leave it null.
     */
    public String name = "";
    public int sort = 0;

    public DesktopSortBean() {
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "DesktopSortBean{" +
                "name='" + name + '\'' +
                ", sort=" + sort +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name first, then sort; the Parcel constructor reads them in this same order.
        dest.writeString(this.name);
        dest.writeInt(this.sort);
    }

    public DesktopSortBean(Parcel in) {
        this.name = in.readString();
        this.sort = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<DesktopSortBean> CREATOR = new Parcelable.Creator<DesktopSortBean>() {
        @Override
        public DesktopSortBean createFromParcel(Parcel source) {
            return new DesktopSortBean(source);
        }

        @Override
        public DesktopSortBean[] newArray(int size) {
            return new DesktopSortBean[size];
        }
    };
}
