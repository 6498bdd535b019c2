/*
 * Maps report type ids to localized titles and back: 1 before repairs, 2 after repairs, 3
 * comparison, with 0 and any other id shown as unknown. fromTitle compares against the current
 * locale's strings, so a title stored in another language maps to 0.
 */
package com.raldarex.app.diag.report;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

public final class ReportType {

    public final int typeId;

    public ReportType(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Needs an exact, case-sensitive match; null, empty or unmatched titles give 0.
     */
    public static int fromTitle(Context context, String title) {
        if (TextUtils.isEmpty(title)) {
            return 0;
        }
        if (TextUtils.equals(context.getString(R.string.title_report_before_repairs), title)) {
            return 1;
        }
        if (TextUtils.equals(context.getString(R.string.title_report_after_repairs), title)) {
            return 2;
        }
        if (TextUtils.equals(context.getString(R.string.title_compare_report), title)) {
            return 3;
        }
        return 0;
    }

    public static String titleOf(Context context, int typeId) {
        switch (typeId) {
            case 1:
                return context.getString(R.string.title_report_before_repairs);
            case 2:
                return context.getString(R.string.title_report_after_repairs);
            case 3:
                return context.getString(R.string.title_compare_report);
            default:
                return context.getString(R.string.title_report_unknown);
        }
    }

    /**
     * Lists only ids 0 to 2; the comparison type 3 is left out.
     */
    public static final List all() {
        List types = new ArrayList();
        types.add(new ReportType(0));
        types.add(new ReportType(1));
        types.add(new ReportType(2));
        return types;
    }

    public int getId() {
        return this.typeId;
    }

    public String getTitle(Context context) {
        return titleOf(context, this.typeId);
    }
}
