/*
 * Describes one block of a rendered report, built by the static factories: plain text (type 0),
 * list (1), title (2) or table (3). It is Parcelable, but only type, text and texts pass through a
 * Parcel, so title, items and values are null after a round trip.
 */
package com.raldarex.app.diag.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReportItem implements Parcelable {
    public static final Creator<ReportItem> CREATOR = new Creator<ReportItem>() {
        @Override
        public ReportItem createFromParcel(Parcel source) {
            return new ReportItem(source);
        }

        @Override
        public ReportItem[] newArray(int size) {
            return new ReportItem[size];
        }
    };
    public String title;
    public int type;
    public String text;
    public String[] texts;
    public List items;
    public int[] values;

    /**
     * Reads in the same order that writeToParcel writes: type, then text, then the string array.
     */
    public ReportItem(Parcel source) {
        this.type = source.readInt();
        this.text = source.readString();
        this.texts = source.createStringArray();
    }

    public ReportItem() {
    }

    /**
     * Only tables carry values, which getValue reads back with a fallback of 0.
     */
    public static ReportItem ofTable(List items, int[] values, String... texts) {
        ReportItem item = new ReportItem();
        item.type = 3;
        item.texts = texts;
        item.items = items;
        item.values = values;
        return item;
    }

    public static ReportItem ofText(String text) {
        ReportItem item = new ReportItem();
        item.type = 0;
        item.text = text;
        return item;
    }

    public static ReportItem ofTitle(String title) {
        ReportItem item = new ReportItem();
        item.type = 2;
        item.title = title;
        return item;
    }

    public static ReportItem ofList(List items, String... texts) {
        ReportItem item = new ReportItem();
        item.type = 1;
        item.texts = texts;
        item.items = items;
        return item;
    }

    /**
     * Returns 0 when values is null or the index is past its end. With values {5, 7}, index 1
     * gives 7 and index 2 gives 0.
     */
    public int getValue(int index) {
        if (this.values == null || index >= this.values.length) {
            return 0;
        }
        return this.values[index];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor.
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeStringArray(this.texts);
    }
}
