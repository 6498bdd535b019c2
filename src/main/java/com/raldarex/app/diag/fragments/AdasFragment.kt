/*
 * A page with two buttons, neither of which starts any work or stores anything. The start button
 * only shows a long toast asking the user to bind hardware. The binding button opens a
 * non-cancelable input dialog for a serial number. Its confirm handler shows one of two toasts,
 * depending only on whether the entered text is empty. Every time the page resumes, it disables
 * item 0 of the title bar.
 */
package com.raldarex.app.diag.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.foxscan.phone.R
import app.dialog.InputDialog
import ui.ToastHelper
import mvp.DiagPresenter

class AdasFragment : BaseDiagFragment<DiagPresenter>() {
    lateinit var btnStart: Button
    lateinit var btnAdasBinding: Button

    private fun onStartClicked(view: View?) {
        ToastHelper.showLongMessage(activity, getString(R.string.pls_binding_hardware))
    }

    private fun onAdasBindingClicked(view: View?) {
        val entryDialog = InputDialog()
        entryDialog.setHint(getString(R.string.pls_input_adas_sn))
        entryDialog.setCancelable(false)
        entryDialog.setTitleText(getString(R.string.adas_binding))
        entryDialog.setPositiveListener { v: Int -> this.onAdasSnEntered(entryDialog, v) }
        entryDialog.showSafely(childFragmentManager)
    }

    /**
     * Both branches return true, so the dialog listener gets the same result with or without
     * input. The entered text is only tested for emptiness and is otherwise never read.
     */
    private fun onAdasSnEntered(entryDialog: InputDialog, v: Int): Boolean {
        if (TextUtils.isEmpty(entryDialog.inputText)) {
            ToastHelper.showLongMessage(activity, getString(R.string.pls_input_adas_sn))
            return true
        }
        ToastHelper.showLongMessage(activity, getString(R.string.contact_me_buy_adas))
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root means the layout's root element does not get layout params
        // from the container.
        val v = inflater.inflate(R.layout.fragment_adas_cn, null)
        btnStart = v.findViewById(R.id.fb_start)
        btnAdasBinding = v.findViewById(R.id.fb_adas_binding)
        btnStart.setOnClickListener { view: View? -> this.onStartClicked(view) }
        btnAdasBinding.setOnClickListener { view: View? -> this.onAdasBindingClicked(view) }
        return v
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so item 0 stays disabled even if another page enabled it. Nothing
        // happens if there is no title bar.
        titleBar?.setItemEnabled(0, false)
    }
}
