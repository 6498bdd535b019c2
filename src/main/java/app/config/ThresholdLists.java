/*
 * Holds six fixed integer lists and a mutable static index as class constants, shared by every
 * subclass of this abstract holder.
 */
package app.config;

import java.util.Arrays;
import java.util.List;

import app.config2.DefaultValues;

public abstract class ThresholdLists extends DefaultValues {

    /**
     * Arrays.asList gives fixed-size lists: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List defaultLevels = Arrays.asList(15, 20, 65);
    public static final List primaryLevels = Arrays.asList(60, 25, 25, 10);
    public static final List secondaryLevels = Arrays.asList(60, 30, 10);
    public static final List tertiaryLevels = Arrays.asList(70, 30);
    public static final List extraLevels = Arrays.asList(5, 70, 30);
    public static final List fallbackLevels = Arrays.asList(30, 35, 35);

    public static int selectedIndex = 0;
}
