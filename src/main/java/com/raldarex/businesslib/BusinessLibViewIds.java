package com.raldarex.businesslib;

/**
 * View ids of the business dialogs.
 */
public final class BusinessLibViewIds {
    public static final int tv_dialog_message = R.id.tv_dialog_message;
    public static final int tv_dialog_state = R.id.tv_dialog_state;

    private BusinessLibViewIds() {
    }
}
