// Scaffold twin of pending/com/raldarex/diag/graphics/MyLineChartView.java (it calls chart members
// the served hellocharts 1.5.8 lacks): only the nested types DataStreamBean uses.
package com.raldarex.diag.graphics;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyLineChartView {
    public enum DataStreamType {
        Unknown(-1),
        Digital(0),
        Switch(1);

        public static DataStreamType init(int value) {
            return value == 0 ? Digital : value == 1 ? Switch : Unknown;
        }

        private final int value;

        DataStreamType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public static class PointData implements Serializable {
        public BigDecimal value;
        public String label;
    }
}
