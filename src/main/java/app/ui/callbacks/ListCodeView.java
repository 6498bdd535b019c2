/*
 * View contract on BaseView that shows code lists, a single message, a vehicle id and a progress
 * value with its maximum.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.util.List;

public interface ListCodeView extends BaseView {
    void showCode(String message);

    void showCodes(List list);

    void showVehicleId(String vehicleId);

    void showRange(int progress, int maxValue);
}
