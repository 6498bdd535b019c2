package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListNameView extends BaseView {
    void showError(String str);

    void showItems(List list);
}
