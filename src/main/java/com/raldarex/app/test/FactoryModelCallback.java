/*
 * Single-method callback that receives a FactoryModelActivity when a model is selected.
 */
package com.raldarex.app.test;

public interface FactoryModelCallback {
    void onModelSelected(FactoryModelActivity activity);
}
