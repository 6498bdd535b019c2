/*
 * Shows a dialog fragment on a transparent window that displays a QR code image and closes when
 * the bound click handler fires. onCreateView inflates the data binding and attaches the close
 * listener, onViewCreated renders a QR code for a fixed address at the dp_200 size into
 * imageRight, and onDestroy unbinds.
 */
package com.raldarex.app.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.ocrmodule.tesseract.scanner.utils.QrUtils
import app.databinding.QrCodeShareDialogBinding
import skin.fragment.SkinBaseDialogFragment

class QRCodeDialog : SkinBaseDialogFragment() {
    private var binding: QrCodeShareDialogBinding? = null
    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the state has
     * been saved.
     */
    private val clickListener: (View) -> Unit = {
        // 关闭
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DataBindingUtil.inflate<QrCodeShareDialogBinding>(inflater, R.layout.dialog_qrcode_share, container, false)
        binding?.shareInfo = clickListener
        // Applies the bound listener at once rather than on the next frame, before the root view
        // is returned.
        binding?.executePendingBindings()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dimen = resources.getDimensionPixelSize(R.dimen.dp_200)
        // The bitmap is square, built with the same pixel size for width and height.
        val image = QrUtils.createQRImage("http://203.0.113.23:9999/testApi/file/reboot.pdf", dimen, dimen)
        binding?.imageRight?.setImageBitmap(image)
    }
}
