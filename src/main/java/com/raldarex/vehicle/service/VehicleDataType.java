/*
 * Lists the message kinds exchanged with socket clients. VehicleService switches on received types
 * and broadcasts outgoing ones by ordinal, so the order of the constants fixes their numeric
 * codes.
 */
package com.raldarex.vehicle.service;

public enum VehicleDataType {
    LAUNCH,
    VIN,
    HISTORY,
    I200_LAUNCH,
    SVCI,
    HVCI,
    DIAGNOSE_START,
    DIAGNOSE_EXIT,
    VIN_SEARCH,
    VIN_STOP,
    DATA_CAPTURE,
    DATA_CAPTURE_VEHICLE_INFO,
    VOLTAGE_READ,
    DIAGNOSTIC_INFO,
    DOIP_UDP,
    DOIP_TCP,
    FORCE_EXIT,
    NOTIFY_CONNECT_BT,
    NOTIFY_VCI_CHECK_SN,
    NOTIFY_VCI_DIALOG,
    UPDATE_CAPTURE_INFO,
    REQUEST_VEHICLE_DATA,
    DOWNLOAD_AUTO_VIN_I200,
    OTHER
}
