/*
 * Connection states the service reports as integers. valueOf(int) converts them and returns
 * Unknown for a code not listed, such as 8.
 */
package com.raldarex.vci.contants;

public enum VCIState {
    Unknown(-1),
    OffLine(0),
    OnLine(1),
    Connecting(2),
    Opened(3),
    Closed(4),
    Changed(5),
    ConnectFail(6),
    Closed_Active(7);

    private int state;

    VCIState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static VCIState valueOf(int state) {
        for (VCIState it : VCIState.values()) {
            if (it.getState() == state) {
                return it;
            }
        }
        return Unknown;
    }
}
