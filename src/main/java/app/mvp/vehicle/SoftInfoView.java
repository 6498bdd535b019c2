/*
 * Contract that attaches a BaseView and shows grouped VehicleSoftInfo lists with a major-item
 * flag.
 */
package app.mvp.vehicle;

import com.raldarex.db.bean.VehicleSoftInfo;

import java.util.List;

public interface SoftInfoView{
    void attachView(BaseView view);
    void showSoftList(List<List<VehicleSoftInfo>> softInfo, boolean majorItem);
}
