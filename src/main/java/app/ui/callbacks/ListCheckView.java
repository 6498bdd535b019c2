package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface ListCheckView extends DiagPresenter {
    void applyList(List list, int i, boolean z);

    boolean checkList(int i, List list);

    boolean isRangeValid(List list, int i, int i2);
}
