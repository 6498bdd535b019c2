/*
 * Screen callbacks for the customer list: customers, histories, and the outcomes of delete and
 * update.
 */
package com.raldarex.app.shop.contract;

import com.raldarex.db.bean.RepairUserInfo;
import com.raldarex.db.bean.VehicleHistory;

import java.util.List;

public interface RepairUserListView {
    void showRepairUsers(List<RepairUserInfo> repairUsers);
    void showDeleteResult(boolean deleteResult);
    void showVehicleHistories(List<VehicleHistory> historyList);
    void showVehicleHistory(VehicleHistory vehicleHistory);
    void onRepairUserUpdated(boolean updateSuccess);
}
