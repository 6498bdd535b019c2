/*
 * Holds a VCI's serial number, version and mode together with its current state and communication
 * type, as printed by toString.
 */
package com.raldarex.vci

import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState

class VciAdapterDetail(

    var serialNumber: String?,
    var version: String?,
    var vciMode: VciMode?
) {

    var vciState: VCIState = VCIState.Unknown
    var communicationType: COMMUNICATION_TYPE = COMMUNICATION_TYPE.UNKNOWN

    override fun toString(): String {
        return "IVCIAdapterDetail(serialNumber='$serialNumber', version='$version', vciMode=$vciMode, vciState=$vciState, communicationType=$communicationType)"
    }

    /**
     * Equality and hashCode use only serial number, version and mode, so two details that differ
     * only in state or type compare equal; null fields hash as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VciAdapterDetail) return false

        if (serialNumber != other.serialNumber) return false
        if (version != other.version) return false
        if (vciMode != other.vciMode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serialNumber?.hashCode() ?: 0
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (vciMode?.hashCode() ?: 0)
        return result
    }

}
