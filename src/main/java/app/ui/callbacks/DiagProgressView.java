package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DiagProgressView extends BaseView {
    void hideProgress();

    void setButtons(boolean z, boolean z2);

    void setStep(int i, boolean z);

    void showProgressText(String str, int i, int i2);

    void showSteps(List list);

    void showStepsAt(List list, long j);
}
