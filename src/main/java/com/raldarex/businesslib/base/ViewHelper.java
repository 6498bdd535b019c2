/*
 * Groups static loading and error helpers, each taking a BaseView.
 */
package com.raldarex.businesslib.base;

public abstract class ViewHelper {
    public static void showLoading(BaseView baseView) {
    }

    public static void showError(BaseView baseView, String msg) {
    }

    public static void hideLoading(BaseView baseView) {
    }
}
