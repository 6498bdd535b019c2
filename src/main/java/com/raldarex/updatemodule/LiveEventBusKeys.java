/*
 * Supplies nine fixed string keys that separate parts of the program can share so that both sides
 * refer to the same string. Each value is a different literal, so no two keys are equal. Seven
 * keys also have instance getters reached through INSTANCE. installSuccessEvent has a static
 * accessor, and updateAllReceiveEvent can be read only as a field.
 */
package com.raldarex.updatemodule;

public final class LiveEventBusKeys {

    /**
     * Shared instance for calling the getters. No constructor is declared, so the implicit public
     * one still lets callers create more instances, and those return the same strings.
     */
    public static final LiveEventBusKeys INSTANCE = new LiveEventBusKeys();
    public static final String updateAllSendEvent = "U_LIVE_EVENT_BUS_UPDATE_ALL_SEND";
    public static final String updateAllReceiveEvent = "U_LIVE_EVENT_BUS_UPDATE_ALL_RECEIVE";
    public static final String selectAllEvent = "U_LIVE_EVENT_BUS_IS_SELECT_ALL";
    public static final String sortEvent = "U_LIVE_EVENT_BUS_SORT";
    public static final String downloadingToDownloadedEvent = "U_LIVE_EVENT_BUS_DOWNLOADING_TO_DOWNLOADED";
    public static final String refreshingListStateEvent = "U_LIVE_EVENT_BUS_REFRESHING_LIST_STATE";
    public static final String btnRefreshEvent = "U_LIVE_EVENT_BUS_BTN_REFRESH";
    public static final String loadStatusEvent = "U_LIVE_EVENT_BUS_LOAD_STATUS";
    public static final String installSuccessEvent = "U_LIVE_EVENT_BUS_INSTALL_SUCCESS";

    /** The key on which a package that finished installing is posted. */
    public static String installSuccessKey() {
        return installSuccessEvent;
    }

    public final String getSortEvent() {
        return sortEvent;
    }

    public final String getBtnRefreshEvent() {
        return btnRefreshEvent;
    }

    public final String getDownloadingToDownloadedEvent() {
        return downloadingToDownloadedEvent;
    }

    public final String getRefreshingListStateEvent() {
        return refreshingListStateEvent;
    }

    public final String getLoadStatusEvent() {
        return loadStatusEvent;
    }

    public final String getUpdateAllSendEvent() {
        return updateAllSendEvent;
    }

    public final String getSelectAllEvent() {
        return selectAllEvent;
    }

}
