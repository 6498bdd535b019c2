/*
 * View contract on BaseView with one method receiving a TpmsIdCompareData to show.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.TpmsIdCompareData;
import mvp.BaseView;

public interface TpmsCompareView extends BaseView {
    void showIdCompare(TpmsIdCompareData tpmsIdCompareData);
}
