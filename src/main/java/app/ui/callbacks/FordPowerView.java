package app.ui.callbacks;

import com.raldarex.diag.datas.FordPowerBalanceDiagData;
import mvp.BaseView;

import java.util.List;

public interface FordPowerView extends BaseView {
    void showEvents(List list);

    void showPower(FordPowerBalanceDiagData.PowerInfo powerInfo);

    void showResults(boolean z, int i, int i2, int i3, List list);
}
