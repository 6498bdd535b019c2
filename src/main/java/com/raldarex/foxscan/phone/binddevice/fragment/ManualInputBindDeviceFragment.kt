/*
 * Lets the user type a device serial number and checks it in a fixed order: empty, then format and
 * the case-insensitive "i200" prefix, then network. Each failed check shows a toast and stops.
 * Input that passes every check is sent to getVciInfo on the view model shared through the host
 * activity.
 */
package com.raldarex.foxscan.phone.binddevice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.NetworkUtils
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM

class ManualInputBindDeviceFragment : HiltManualInputBindDeviceFragment() {
    companion object {
        fun newInstance(): ManualInputBindDeviceFragment {
            return ManualInputBindDeviceFragment()
        }
    }

    /**
     * Scoped to the host activity, so any other fragment in that activity that asks for
     * ActivateBindDeviceVM gets this same instance, as the QR-scan fragment does.
     */
    val viewModel by activityViewModels<ActivateBindDeviceVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_manual_input_bind_device_layout_phone,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.toScanCodeBtn).setOnClickListener {
            val serialNumber = view.findViewById<EditText>(R.id.serialNumberEt).text.toString()
            // Empty input has its own message and is rejected before the format check runs.
            if (serialNumber.isEmpty()) {
                R.string.tip_serial_number_empty.showToastRes()
                return@setOnClickListener
            }

            // The prefix test ignores case, so "I200..." passes it as well as "i200...". A
            // well-formed number with another prefix gets the same message as a malformed one.
            if (!ValidationUtils.isSerialNumber(serialNumber) ||
                !serialNumber.startsWith("i200", true)
            ) {
                R.string.mine_product_register_product_failed_4.showToastRes()
                return@setOnClickListener
            } else if (!NetworkUtils.isConnected()) {
                R.string.update_error_network.showToastRes()
                return@setOnClickListener
            }
            // Reached only after every check above has passed.
            viewModel.getVciInfo(serialNumber)
        }
    }
}
