/*
 * Contract on DiagPresenter with one list sink, applyList, and two boolean checks over a list: one
 * keyed by id, the other by position and type.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface ListCheckView extends DiagPresenter {
    void applyList(List list, int listType, boolean valid);

    boolean checkList(int id, List list);

    boolean isRangeValid(List list, int position, int type);
}
