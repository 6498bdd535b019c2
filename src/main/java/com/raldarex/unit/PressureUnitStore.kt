/*
 * Keeps the chosen pressure unit as an int in the key-value store under
 * PressureKeyHolder.pressureKey and reads it back as a UnitCategory.Pressure. The first read seeds
 * the key from the stored UNIT_TYPE, and later reads return whatever was stored. setPressure
 * overwrites the key and then notifies UnitChangeManager listeners.
 */
package com.raldarex.unit

import app.storage.KvStore

object PressureUnitStore {
    fun getPressure(): UnitCategory.Pressure {
        // -9939 marks a pressure unit that has not been stored yet
        if (KvStore.getKv().getInt(
                PressureKeyHolder.pressureKey,
                -9939
            ) == -9939
        ) {
            // BRITISH seeds psi. METRIC, any other value, or an absent UNIT_TYPE (which defaults
            // to METRIC) seeds kPa; for example, with nothing stored, 0 is written and kPa is
            // returned.
            if (KvStore.getKv().getInt(
                    "UNIT_TYPE",
                    UnitType.METRIC.value
                ) == UnitType.BRITISH.value
            ) {
                KvStore.getKv().putInt(
                    PressureKeyHolder.pressureKey,
                    UnitCategory.Pressure.psi.uint
                )
            } else {
                KvStore.getKv().putInt(
                    PressureKeyHolder.pressureKey,
                    UnitCategory.Pressure.kPa.uint
                )
            }
        }
        // The psi default applies only if the key is absent at this read; any stored int without a
        // matching unit comes back as kPa.
        return UnitCategory.Pressure.fromUint(
            KvStore.getKv().getInt(
                PressureKeyHolder.pressureKey,
                UnitCategory.Pressure.psi.uint
            )
        )
    }

    fun setPressure(pressure: UnitCategory.Pressure) {
        KvStore.getKv().putInt(PressureKeyHolder.pressureKey, pressure.uint)
        // notify listeners with the current unit type
        UnitChangeManager.getInstance()
            .notifyListenersAsync(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value))
    }
}
