/*
 * Lists the vehicle bus protocols for VIN reading, pairing each with a fixed integer code, from 0
 * to 9, and a string resource for its display name.
 */
package com.raldarex.app.diag.vin;

import com.raldarex.foxscan.phone.R;

public enum VINProtocol {
    TP20CAN(0, R.string.protocol_tp20_500k),
    CAN11_500K(1, R.string.protocol_can11_500k),
    CAN11_250K(2, R.string.protocol_can11_250k),
    CAN29_500K(3, R.string.protocol_can29_500k),
    CAN29_250K(4, R.string.protocol_can29_250k),
    PWM(5, R.string.protocol_pwm),
    VPW(6, R.string.protocol_vpw),
    VPW_GM(7, R.string.protocol_vpw_gm),
    KWP2000(8, R.string.protocol_kwp),
    ISO9141_2(9, R.string.protocol_iso);
    /**
     * Code returned by protocol(); it matches declaration order here but is stored separately, so
     * reordering constants keeps the codes.
     */
    private final int value;
    private final int textResId;

    VINProtocol(int value, int textResId) {
        this.value = value;
        this.textResId = textResId;
    }

    public int protocol() {
        return value;
    }

    public int textResId() {
        return textResId;
    }
}
