package app.model;

/**
 * Pre/post head row of a compare report's detail list: the two reports' names and scan times
 * (seconds), and the list view type it is shown with.
 */
public class ReportCompareItem {
    public final long date1;
    public final long date2;
    public final String name1;
    public final String name2;
    public final int viewType;

    public ReportCompareItem(long date1, long date2, String name1, String name2, int viewType) {
        this.date1 = date1;
        this.date2 = date2;
        this.name1 = name1;
        this.name2 = name2;
        this.viewType = viewType;
    }

    public long getDate1() {
        return date1;
    }

    public long getDate2() {
        return date2;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public int getViewType() {
        return viewType;
    }
}
