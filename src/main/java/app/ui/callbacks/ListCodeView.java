package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListCodeView extends BaseView {
    void showCode(String str);

    void showCodes(List list);

    void showError2(String str);

    void showRange(int i, int i2);
}
