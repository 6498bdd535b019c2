// Stand-in for the HP mobile print SDK (no registry serves it): a print job, one item per paper size.
package com.hp.mss.hpprint.model;

import android.app.Activity;
import android.print.PrintAttributes;

import java.util.ArrayList;
import java.util.List;

public class PrintJobData {
    public final Activity activity;
    /** The item printed when no item matches the chosen paper. */
    public final PrintItem defaultItem;
    public final List<PrintItem> items = new ArrayList<>();
    public String jobName = "PrintJob";
    public PrintAttributes printDialogOptions;

    public PrintJobData(Activity activity, PrintItem defaultItem) {
        this.activity = activity;
        this.defaultItem = defaultItem;
        items.add(defaultItem);
    }

    public void addPrintItem(PrintItem item) {
        items.add(item);
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setPrintDialogOptions(PrintAttributes attributes) {
        this.printDialogOptions = attributes;
    }

    /** The item laid out for this paper, or the default item. */
    public PrintItem itemFor(PrintAttributes.MediaSize size) {
        if (size != null) {
            for (PrintItem item : items) {
                if (item.mediaSize != null && item.mediaSize.getId().equals(size.asPortrait().getId())) {
                    return item;
                }
            }
        }
        return defaultItem;
    }
}
