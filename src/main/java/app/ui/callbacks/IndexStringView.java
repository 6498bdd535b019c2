package app.ui.callbacks;

import mvp.BaseView;

public interface IndexStringView extends BaseView {
    void showSpan(int i, int i2);

    void showTitle(String str);
}
