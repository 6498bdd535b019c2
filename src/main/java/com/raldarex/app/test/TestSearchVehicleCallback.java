/*
 * Single-method callback that receives the TestSearchVehicleFragment when a vehicle is selected.
 */
package com.raldarex.app.test;

public interface TestSearchVehicleCallback {
    void onVehicleSelected(TestSearchVehicleFragment fragment);
}
