/*
 * Records the minimum and maximum numeric reading per label for one vehicle, language and system
 * while learning is enabled. Readings are keyed in memory by label and unit and written to the
 * learning table when learning stops. Calls follow the order start, then learn or learnItems any
 * number of times, then stop. Calling start with a different mode first stops and persists the
 * current mode, and getLearningData reads the stored rows back. All public methods synchronize on
 * the instance, so learning and persisting do not interleave.
 */
package reference;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.db.bean.LearningData;
import com.raldarex.db.table.LearningDataTable;
import com.raldarex.diag.datas.DataStreamDiagData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LearningMachine {

    public String vehicleId;
    public String vehicleVersion;
    public String vehicleLanguage;
    public String systemId;

    public boolean enabled = false;

    /**
     * The mode whose data is being collected. It starts at 0, so start with mode 0 on a new
     * machine only enables learning.
     */
    public long modeId;
    /**
     * The key is label + "@" + unit, so one label seen with two units is learned as two entries.
     * The map is cleared after each persisting stop.
     */
    public Map<String, LearningData> learnedData;


    public LearningMachine(String vehicleId, String systemId, String vehicleLanguage, String vehicleVersion) {
        learnedData = new HashMap<>();
        this.vehicleId = vehicleId;
        this.systemId = systemId;
        this.vehicleLanguage = vehicleLanguage;
        this.vehicleVersion = vehicleVersion;
    }


    public synchronized List<LearningData> getLearningData(Context context, long modeId) {
        Logger.info("LearningMachine", "getLearningData: " + modeId);
        // Returns only rows already persisted; values learned since the last stop are not
        // included.
        return LearningDataTable.getInstance(context).queryModeData(modeId, vehicleId, vehicleLanguage, systemId);
    }


    /**
     * 学习某个数据项
     */
    public synchronized void learn(String label, String value, String unit) {
        Logger.info("LearningMachine", "learning: dataId=" + label + ",value=" + value + ",unit=" + unit);
        if (!enabled) {
            return;
        }
        if (value == null || TextUtils.isEmpty(label)) {
            return;
        }
        StringBuffer key = new StringBuffer(label).append("@").append(unit);
        // Non-numeric values are ignored, so text readings never create an entry.
        if (ValidationUtils.isInteger(value) || ValidationUtils.isDecimal(value)) {
            LearningData learningData = learnedData.get(key.toString());
            if (learningData != null) {
                try {
                    // Bounds are compared as floats but stored as the original text. Example: a
                    // first "12.5" seeds both min and max; a later "9" lowers min to "9", and "15"
                    // raises max to "15".
                    float maxValue = Float.valueOf(learningData.getMaxValue());
                    float minValue = Float.valueOf(learningData.getMinValue());
                    float numValue = Float.valueOf(value);
                    if (numValue > maxValue) {
                        // 更新最大值
                        learningData.setMaxValue(value);
                    }
                    if (numValue < minValue) {
                        // 更新最小值
                        learningData.setMinValue(value);
                    }
                } catch (Exception e) {
                    // A parse failure leaves the entry unchanged, and learning continues with
                    // later readings.
                    e.printStackTrace();
                }
            } else {
                // 第一个学习结果直接缓存
                learningData = new LearningData();
                learningData.setLabel(label);
                learningData.setVehicleId(vehicleId);
                // The mode is fixed when the entry is created. A start with a new mode persists
                // and clears the map first, so entries from two modes never mix.
                learningData.setMode(modeId);
                learningData.setVehicleLanguage(vehicleLanguage);
                learningData.setSystemId(systemId);
                learningData.setVehicleVersion(vehicleVersion);
                learningData.setMinValue(value);
                learningData.setMaxValue(value);
                learningData.setUnit(unit);
                learnedData.put(key.toString(), learningData);
            }
        }
    }


    /**
     * 学习一组数据项
     */
    public synchronized void learnItems(List<DataStreamDiagData.ItemInfo> items) {
        if (!enabled) {
            return;
        }

        if (items == null) {
            return;
        }
        for (DataStreamDiagData.ItemInfo item : items) {
            learn(item.getLabel(), item.getValue(), item.getUnit());
        }
    }

    /**
     * 开始学习
     */
    public synchronized void start(Context context, long mode) {
        Logger.info("LearningMachine", "start: " + mode);
        // The same mode just re-enables learning, keeping any entries still in memory.
        if (mode == modeId) {
            enabled = true;
            return;
        }
        // Persists the old mode's data under the old modeId before switching; this does nothing if
        // learning was already off.
        stop(context);
        modeId = mode;
        enabled = true;
    }

    /**
     * 结束学习
     */
    public synchronized void stop(Context context) {
        Logger.info("LearningMachine", "stop: ");
        if (!enabled) {
            return;
        }

        enabled = false;

        //用最新学习数据覆盖之前的学习数据
        LearningDataTable.getInstance(context).delete(modeId, vehicleId, vehicleLanguage, systemId);
        // One timestamp is shared by every entry written in this stop.
        long datetime = System.currentTimeMillis();
        if ((learnedData != null) && (learnedData.size() > 0)) {
            List<LearningData> list = new ArrayList<>();
            Iterator<Map.Entry<String, LearningData>> it = learnedData.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, LearningData> entry = it.next();
                LearningData learningData = entry.getValue();
                if (learningData != null) {
                    learningData.setLearningDate(datetime);
                    list.add(learningData);
                }
            }
            LearningDataTable.getInstance(context).insertOrUpdate(list);
        }
        // Clearing here means the next session starts from fresh minimum and maximum values.
        learnedData.clear();
    }
}
