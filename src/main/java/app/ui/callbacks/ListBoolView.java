/*
 * View contract on BaseView that takes lists, with a save-button flag in setTrail and a long
 * cursor in showTrailAt.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListBoolView extends BaseView {
    void setTrail(List list, boolean showSaveButton);

    void showRows(List list);

    void showTrailAt(List list, long cursor);
}
