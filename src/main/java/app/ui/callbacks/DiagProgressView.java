/*
 * View contract on BaseView for step-based progress: showSteps and showStepsAt take step lists,
 * while setStep, setButtons, showProgressText and hideProgress update the current state.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface DiagProgressView extends BaseView {
    void hideProgress();

    void setButtons(boolean pausable, boolean scanning);

    void setStep(int scanStatus, boolean scanning);

    void showProgressText(String label, int currentIndex, int totalCount);

    void showSteps(List list);

    void showStepsAt(List list, long cursor);
}
