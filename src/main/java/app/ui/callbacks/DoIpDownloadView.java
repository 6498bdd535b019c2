/*
 * View contract on BaseView with one method receiving DiagDoIpDownloadData.UIData to display.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.DiagDoIpDownloadData;
import mvp.BaseView;

public interface DoIpDownloadView extends BaseView {
    void showDownloadData(DiagDoIpDownloadData.UIData uIData);
}
