/*
 * Updates the signed-in user's stored vehicle record from a JSON message. send parses the message
 * into a DiagnoseVehicleInfoBean and loads the record for the USER_ID held in KvStore. It copies
 * over every field that arrives non-empty and saves the record back through insertOrUpdate.
 */
package account;

import com.blankj.utilcode.util.Utils;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.foxscan.phone.bean.DiagnoseVehicleInfoBean;

import app.callback.MessageSink;
import json.JsonUtils;
import app.storage.KvStore;

public final class VehicleHistorySync implements MessageSink {

    @Override
    public void send(String message) {
        // A null or empty message, a body that does not parse, or a user with no stored record
        // each end the call without writing, so this path only updates an existing record.
        if (message == null || message.length() == 0) return;
        final DiagnoseVehicleInfoBean bean = (DiagnoseVehicleInfoBean) JsonUtils.getInstance().fromJson(message, DiagnoseVehicleInfoBean.class);
        if (bean == null) return;
        // A missing USER_ID falls back to 0, and 0 is then used as the lookup key.
        long currUserId = KvStore.getKv().getLong("USER_ID", 0L);
        final VehicleHistory local = VehicleHistoryTable.getInstance(Utils.getApp()).queryOBDAPPByUserId(currUserId);
        if (local == null) return;
        String value;
        value = bean.getOilNumber();
        // Fields that arrive null or empty keep their stored values: mileage "12000" with an empty
        // year replaces the mileage and leaves the year unchanged.
        if (value != null && value.length() > 0) {
            local.setFuelLabel(value);
        }
        value = bean.getArea();
        if (value != null && value.length() > 0) {
            local.setArea(value);
        }
        value = bean.getCapacity();
        if (value != null && value.length() > 0) {
            local.setCapacity(value);
        }
        value = bean.getEngine();
        if (value != null && value.length() > 0) {
            local.setEngine(value);
        }
        value = bean.getMileage();
        if (value != null && value.length() > 0) {
            local.setMileage(value);
        }
        value = bean.getModel();
        if (value != null && value.length() > 0) {
            local.setModel(value);
        }
        value = bean.getSub_model();
        if (value != null && value.length() > 0) {
            local.setSubModel(value);
        }
        value = bean.getVin_code();
        if (value != null && value.length() > 0) {
            local.setVinCode(value);
        }
        value = bean.getYear();
        if (value != null && value.length() > 0) {
            local.setYear(value);
        }
        VehicleHistoryTable.getInstance(Utils.getApp()).insertOrUpdate(local);
    }
}
