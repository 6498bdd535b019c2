/*
 * Pairs an IVciAdapter with the detail the service tracks for it, and shields callers from
 * exceptions thrown in open and close.
 */
package com.raldarex.vci

import android.content.Intent
import com.raldarex.vci.contants.VCIError
import app.log.Logger

class VciAdapterWrapper(private var vciAdapter: IVciAdapter) {


    var adapterDetail: VciAdapterDetail =
        VciAdapterDetail("", "", VciMode.UNKNOW)

    fun getVciAdapter() = vciAdapter

    /**
     * The adapter's raw open result is mapped through VCIError.valueOf and returned as that
     * error's state; any exception from the adapter or from the mapping is logged and yields
     * Unknown's state.
     */
    fun open(intent: Intent?): Int {
        try {
            val state: VCIError = VCIError.valueOf(vciAdapter.open(intent))
            Logger.debug("IVCIAdapterWrapper", "open state = $state")
            return state.state
        } catch (ex: Exception) {
            Logger.debug("IVCIAdapterWrapper", ex.message)
        }
        return VCIError.Unknown.state
    }

    fun close() {
        try {
            vciAdapter.close()
        } catch (ex: Exception) {
            Logger.debug("IVCIAdapterWrapper", ex.message)
        }
    }

    override fun toString(): String {
        return "IVCIAdapterWrapper(vciAdapter=$vciAdapter, ivciAdapterDetail=$adapterDetail)"
    }


    /**
     * Equality and hash follow the wrapped adapter only, so the detail has no effect on them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VciAdapterWrapper) return false
        if (vciAdapter != other.vciAdapter) return false
        return true
    }

    override fun hashCode(): Int {
        return vciAdapter.hashCode()
    }

}
