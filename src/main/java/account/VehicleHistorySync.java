package account;

import com.blankj.utilcode.util.Utils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.foxscan.phone.bean.DiagnoseVehicleInfoBean;

import app.callback.MessageSink;
import json.JsonUtils;
import app.storage.KvStore;

/**
 * Merges vehicle details from a JSON message into the stored history record of the current user.
 */
public final class VehicleHistorySync implements MessageSink {

    @Override
    public void send(String message) {
        // Null, empty or unparsable messages are dropped without touching the table.
        if (message == null || message.length() == 0) return;
        final DiagnoseVehicleInfoBean bean = (DiagnoseVehicleInfoBean) JsonUtils.getInstance().fromJson(message, DiagnoseVehicleInfoBean.class);
        if (bean == null) return;
        // With no stored USER_ID the query runs for user 0.
        long currUserId = KvStore.getKv().getLong("USER_ID", 0L);
        final VehicleHistory local = VehicleHistoryTable.getInstance(Utils.getApp()).queryOBDAPPByUserId(currUserId);
        // Only updates an existing record; none is created here.
        if (local == null) return;
        String v;
        v = bean.getOilNumber();
        // Each field is copied only when non-empty, so a blank value in the message never erases
        // stored data.
        if (v != null && v.length() > 0) {
            local.setFuelLabel(v);
        }
        v = bean.getArea();
        if (v != null && v.length() > 0) {
            local.setArea(v);
        }
        v = bean.getCapacity();
        if (v != null && v.length() > 0) {
            local.setCapacity(v);
        }
        v = bean.getEngine();
        if (v != null && v.length() > 0) {
            local.setEngine(v);
        }
        v = bean.getMileage();
        if (v != null && v.length() > 0) {
            local.setMileage(v);
        }
        v = bean.getModel();
        if (v != null && v.length() > 0) {
            local.setModel(v);
        }
        v = bean.getSub_model();
        if (v != null && v.length() > 0) {
            local.setSubModel(v);
        }
        v = bean.getVin_code();
        if (v != null && v.length() > 0) {
            local.setVinCode(v);
        }
        v = bean.getYear();
        if (v != null && v.length() > 0) {
            local.setYear(v);
        }
        // Writes the merged record back.
        VehicleHistoryTable.getInstance(Utils.getApp()).insertOrUpdate(local);
    }
}
