/*
 * View contract for VehicleInfoExtra records: linked to an ExtraPresenter, it shows one record, a
 * list or an empty state, and hides loading.
 */
package app.mvp.vehicle;

import com.raldarex.db.bean.VehicleInfoExtra;

import java.util.List;

public interface ExtraView {

    void attachPresenter(ExtraPresenter presenter);

    /**
     * @param vehicleInfoExtra {@link VehicleInfoExtra}
     */
    void showExtra(VehicleInfoExtra vehicleInfoExtra);

    /**
     * @param vehicleInfoExtras {@link VehicleInfoExtra}
     */
    void showExtras(List<VehicleInfoExtra> vehicleInfoExtras);

    void showEmpty();

    void hideLoading();

}
