/*
 * Presenter contract for a list of VehicleInfoExtra records with a selected index, paired with
 * ExtraView through attachView, offering add, remove, replace, count, refresh and destroy
 * operations.
 */
package app.mvp.vehicle;

import com.raldarex.db.bean.VehicleInfoExtra;

import java.util.List;

public interface ExtraPresenter {
    void attachView(ExtraView view);
    
    /**
     * @param extra {@link VehicleInfoExtra}
     */
    void addExtra(VehicleInfoExtra extra);

    /**
     * @param extras {@link VehicleInfoExtra}
     */
    void setExtras(List<VehicleInfoExtra> extras);

    void removeExtra(VehicleInfoExtra extra);

    List<VehicleInfoExtra> getExtras();

    int getExtraCount();

    void setIndex(int index);

    int getSelectedIndex();

    void refresh();

    void destroy();
}
