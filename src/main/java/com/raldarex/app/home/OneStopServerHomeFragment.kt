/*
 * Makes the title and subtitle texts of a home screen each open the same destination through one
 * navigation action, passing a boolean "KEY_IS_TS_HELP" argument: true from the subtitle, false
 * from the title.
 */
package com.raldarex.app.home

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import app.databinding.OneStopServerHomeBinding
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.foxscan.phone.R

class OneStopServerHomeFragment :
    DataBindingFragment<OneStopServerHomeBinding>() {

    override fun init(viewBinding: ViewDataBinding) {
        val binding = viewBinding as OneStopServerHomeBinding
        binding.subtitleText.setOnClickListener {
            // runCatching discards navigation failures, such as a second tap after the current
            // destination has already changed and the action no longer resolves, so the click does
            // nothing instead of crashing.
            kotlin.runCatching {
                val bundle = Bundle()
                bundle.putBoolean(
                    "KEY_IS_TS_HELP", true
                )
                findNavController().navigate(
                    R.id.action_one_stop_server_fragment_to_oneStopServerFragment,
                    bundle
                )
            }
        }
        // Same route as the subtitle, with the flag set to false.
        binding.titleText.setOnClickListener {
            kotlin.runCatching {
                val bundle = Bundle()
                bundle.putBoolean(
                    "KEY_IS_TS_HELP", false
                )
                findNavController().navigate(
                    R.id.action_one_stop_server_fragment_to_oneStopServerFragment,
                    bundle
                )
            }
        }
    }
}
