/*
 * View contract on BaseView that receives a DiagEIAReportData.UIData and, separately, a typed list
 * of UIData.ButtonInfo entries.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.DiagEIAReportData;
import mvp.BaseView;

import java.util.List;

public interface EiaReportView extends BaseView {
    void showEiaReport(DiagEIAReportData.UIData uIData);

    void showLogs(List<DiagEIAReportData.UIData.ButtonInfo> list);
}
