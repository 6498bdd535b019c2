/*
 * Holds constant integer IDs for five array resources in one place, so code refers to them by name
 * instead of raw numbers.
 */
package com.raldarex.businesslib;

public abstract class PluginResourceIds {
    // arrays
    public static final int chry_loading_colors = 0x7f030000;
    public static final int error_codes = 0x7f030002;
    public static final int my_products = 0x7f030003;
    public static final int plugin_makers = 0x7f030004;
    public static final int plugin_names = 0x7f030005;
}
