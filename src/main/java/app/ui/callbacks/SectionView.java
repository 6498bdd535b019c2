/*
 * View contract on BaseView that shows data lists, optionally at a long cursor, plus a
 * clear-enabled flag.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface SectionView extends BaseView {

    void setClearEnabled(boolean enabled);

    void showData(List list);

    void showDataAt(List list, long cursor);
}
