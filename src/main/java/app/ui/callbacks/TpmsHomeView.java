/*
 * View contract on BaseView with one method receiving TpmsNewHomeData to display.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.TpmsNewHomeData;
import mvp.BaseView;

public interface TpmsHomeView extends BaseView {
    void showTpmsHome(TpmsNewHomeData tpmsNewHomeData);
}
