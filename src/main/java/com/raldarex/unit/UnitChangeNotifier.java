/*
 * Declares a static notifyChanged entry point that takes a listener and an integer unit type.
 */
package com.raldarex.unit;

public abstract class UnitChangeNotifier {

    public static void notifyChanged(UnitChangeListener listener, int unitType) {}


}
