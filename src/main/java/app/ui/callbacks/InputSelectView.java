/*
 * View contract on BaseView that shows a title, plus SingleInputDiagData's InputInfo and
 * SelectInfo through separate methods.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.SingleInputDiagData;
import mvp.BaseView;

public interface InputSelectView extends BaseView {
    void showInput(SingleInputDiagData.InputInfo inputInfo);

    void showSelect(SingleInputDiagData.SelectInfo selectInfo);

    void showTitle(String title);
}
