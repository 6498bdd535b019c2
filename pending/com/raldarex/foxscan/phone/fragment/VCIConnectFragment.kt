package com.raldarex.foxscan.phone.fragment

import androidx.navigation.fragment.findNavController
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.foxscan.phone.R
import app.databinding.VciConnectBinding

class VCIConnectFragment : DataBindingFragment<VciConnectBinding>() {

    override fun VciConnectBinding.init() {
        statusLabel.postDelayed({
            findNavController().navigate(R.id.action_VCIConnectFragment_to_OBDConnectVehicleFragment)
        }, 2000L)
    }


}
