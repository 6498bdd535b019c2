package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ItemIndexView extends BaseView {
    void showFlags(List list);

    void showLabel(String str);

    void showSpanSel(int i, int i2);
}
