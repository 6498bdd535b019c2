/*
 * View contract on BaseView that takes event lists, one FordPowerBalanceDiagData.PowerInfo, and
 * results with a help flag plus min, max and Y-interval values.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.FordPowerBalanceDiagData;
import mvp.BaseView;

import java.util.List;

public interface FordPowerView extends BaseView {
    void showEvents(List list);

    void showPower(FordPowerBalanceDiagData.PowerInfo powerInfo);

    void showResults(boolean help, int minValue, int maxValue, int intervalY, List list);
}
