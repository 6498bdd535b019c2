/*
 * Callback that receives the new integer unit type when units change.
 */
package com.raldarex.unit;

/**
 * 单位变化监听
 */
public interface UnitChangeListener {
    void onUnitChanged(int unitType);
}
