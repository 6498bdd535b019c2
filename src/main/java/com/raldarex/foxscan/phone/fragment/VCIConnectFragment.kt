/*
 * Shows the VCI connection screen and, two seconds after init, navigates to the OBD
 * vehicle-connection destination.
 */
package com.raldarex.foxscan.phone.fragment

import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.foxscan.phone.R
import app.databinding.VciConnectBinding

class VCIConnectFragment : DataBindingFragment<VciConnectBinding>() {

    override fun init(binding: ViewDataBinding) {
        (binding as VciConnectBinding).statusLabel.postDelayed({
            // The 2000 ms delay lets the fragment be removed or its view destroyed before this
            // runs, so navigation happens only while it is still attached.
            if (isAdded && view != null) {
                findNavController().navigate(R.id.action_VCIConnectFragment_to_OBDConnectVehicleFragment)
            }
        }, 2000L)
    }


}
