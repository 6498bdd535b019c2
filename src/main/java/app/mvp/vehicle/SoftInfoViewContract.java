package app.mvp.vehicle;

import com.raldarex.db.bean.VehicleSoftInfo;

import java.util.List;

/**
 * View side of SoftInfoPresenter; showList takes the same list as getItems.
 */
public interface SoftInfoViewContract {
    void attachPresenter(SoftInfoPresenter presenter);

    void showLoading();

    void showList(List<VehicleSoftInfo> data);
}
