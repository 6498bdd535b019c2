/*
 * Maps each pressure unit to the int code PressureUnitStore persists, and back.
 */
package com.raldarex.unit

class UnitCategory {
    enum class Pressure(var uint: Int) {
        kPa(0), bar(1), psi(2), inHg(3);

        companion object {
            /**
             * Linear scan over values(); an unmatched code such as 7 or -1 falls back to kPa.
             */
            fun fromUint(unit: Int): Pressure {
                for (pressure in values()) {
                    if (pressure.uint == unit) {
                        return pressure
                    }
                }
                return kPa
            }
        }
    }
}
