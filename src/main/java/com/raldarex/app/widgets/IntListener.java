/*
 * Declares a single-method callback that receives one int value.
 */
package com.raldarex.app.widgets;

public interface IntListener {
    void onValue(int value);
}
