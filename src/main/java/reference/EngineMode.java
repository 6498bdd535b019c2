/*
 * Represents engine operating states as shared instances, each carrying an integer code from 0 to
 * 6. values() lists them, and getDisplayName turns a code into a localized label. The label
 * depends only on the numeric value, so an instance with any other code gets an empty string.
 */
package reference;

import android.content.Context;

import com.raldarex.foxscan.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发动机状态
 */

public class EngineMode {

    public static final EngineMode NONE = new EngineMode(0);
    public static final EngineMode IDLE = new EngineMode(1);
    public static final EngineMode KOEO = new EngineMode(2);
    public static final EngineMode ACCELERATION = new EngineMode(3);
    public static final EngineMode DECELERATION = new EngineMode(4);
    public static final EngineMode PART_LOAD = new EngineMode(5);
    public static final EngineMode HEAVY_LOAD = new EngineMode(6);

    /**
     * Mutable public code that getDisplayName switches on. No equals is defined, so a separately
     * built EngineMode(1) is a different object from IDLE even though both show the same label.
     */
    public int value;

    public EngineMode(int value) {
        this.value = value;
    }

    /**
     * Builds a new list on every call, in ascending code order, so callers may change it without
     * touching the constants.
     */
    public static List<EngineMode> values() {
        List<EngineMode> modeList = new ArrayList<>();
        modeList.add(NONE);
        modeList.add(IDLE);
        modeList.add(KOEO);
        modeList.add(ACCELERATION);
        modeList.add(DECELERATION);
        modeList.add(PART_LOAD);
        modeList.add(HEAVY_LOAD);
        return modeList;
    }

    public String getDisplayName(Context context) {
        switch (value) {
            case 0:
                return context.getString(R.string.mode_none);
            case 1:
                return context.getString(R.string.mode_idle);
            case 2:
                return context.getString(R.string.mode_koeo);
            case 3:
                return context.getString(R.string.mode_acceleration);
            case 4:
                return context.getString(R.string.mode_deceleration);
            case 5:
                return context.getString(R.string.mode_part_load);
            case 6:
                return context.getString(R.string.mode_heavy_load);
            default:
                return "";
        }
    }
}
