/*
 * View contract on BaseView that clears TPMS data, sets an int state, and shows a list with
 * DiagTPMSData.UIData.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.DiagTPMSData;
import mvp.BaseView;

import java.util.List;

public interface TpmsDataView extends BaseView {
    void clearTpms();

    void setTpmsState(int state);

    void showTpmsData(List list, DiagTPMSData.UIData uiData);
}
