package chartmodel;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Axis;

/**
 * A hellocharts axis that can size its label area to its own labels (the live data charts'
 * Y axes: MyLineChartView, DataStreamGraphic).
 */
public class ChartAxis extends Axis {

    /** Label area as wide as the longest label of the values set so far. */
    public ChartAxis setAutoWidth() {
        int chars = 1;
        for (AxisValue value : getValues()) {
            chars = Math.max(chars, value.getLabelAsChars().length);
        }
        setMaxLabelChars(chars);
        return this;
    }
}
