package app.mvp.vehicle;

import com.raldarex.db.bean.VehicleSoftInfo;

import java.util.List;

/**
 * View side of SoftInfoPresenter; showList takes the same grouped shape as getItems.
 */
public interface SoftInfoViewContract {
    void attachPresenter(SoftInfoPresenter presenter);

    void showLoading();

    void showList(List<List<VehicleSoftInfo>> data);
}
