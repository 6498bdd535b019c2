/*
 * Names four adapter modes: disabled, click enabled, select enabled and multi select.
 */
package com.raldarex.widgets.recyclerview.adapters;

public enum AdapterMode {
    DISABLE, CLICK_ENABLE, SELECT_ENABLE, MULTI_SELECT
}
