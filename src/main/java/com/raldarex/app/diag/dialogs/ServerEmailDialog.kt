/*
 * Shows a dialog that cannot be cancelled, where the user types an email address and picks a
 * delivery mode: "server" or "email". The mode is shown as two text views whose selected states
 * are kept opposite. Submit checks the text as an email. On failure it shows a toast and keeps the
 * dialog open. Otherwise it dismisses the dialog and passes the text, plus whether the server view
 * is selected, to the submit listener. Listeners are read when a button is clicked, and a null
 * listener is skipped.
 */
package com.raldarex.app.diag.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.diag.launch.FalseFlag
import app.dialog.BaseDialog
import app.storage.KvStore
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.ValidationUtils
import device.DeviceModel
import com.raldarex.foxscan.phone.R
import product.config.ProductConfig2
import ui.ToastHelper
import ui.input.SimpleTextWatcher

class ServerEmailDialog : BaseDialog() {
    private lateinit var mEtContent: EditText
    private lateinit var mTvServer: TextView
    private lateinit var mTvEmail: TextView
    /**
     * The Boolean argument is true when the server view is selected at the moment of submit.
     */
    private var submitListener: ((String?, Boolean) -> Unit?)? = null
    private var cancelListener: (() -> Unit?)? = null

    fun setCancelListener(listener: (() -> Unit?)?) {
        cancelListener = listener
    }

    fun setSubmitListener(listener: ((String?, Boolean) -> Unit?)?) {
        submitListener = listener
    }

    override fun onBuildContent(
        context: Context,
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ) {
        super.onBuildContent(context, inflater, viewGroup)
        // The back key and outside touches cannot close the dialog, so it closes only through
        // cancel or a valid submit.
        isCancelable = false
        setCancelOnTouchOutside(false)

        @SuppressLint("InflateParams") val view =
            inflater.inflate(R.layout.dialog_send_email, viewGroup)
        setMiddleView(view)
        // Touching blank parts of the content hides the soft keyboard. Returning false lets the
        // touch go on to other handlers.
        view.setOnTouchListener { v: View?, event: MotionEvent? ->
            KeyboardUtils.hideKeyboard(activity)
            false
        }
        mEtContent = view.findViewById(R.id.et_content)
        mTvServer = view.findViewById(R.id.tv_server)
        mTvEmail = view.findViewById(R.id.tv_email)
        // These are default selections, which the region check further down may override.
        mTvServer.isSelected = true
        mTvEmail.isSelected = false
        mTvServer.setOnClickListener {
            mTvServer.isSelected = true
            mTvEmail.isSelected = false
        }
        mTvEmail.setOnClickListener {
            mTvEmail.isSelected = true
            mTvServer.isSelected = false
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            // The dialog is dismissed before the callback runs, so the listener is called after
            // dismissal has started.
            if (this.cancelListener != null) {
                cancelListener!!.invoke()
            }
        }
        view.findViewById<View>(R.id.btn_yes).setOnClickListener {
            // Unlike the text watcher, this checks and passes the untrimmed text.
            val text = mEtContent.text.toString()

            val isEmail: Boolean = ValidationUtils.isEmail(text)
            if (!isEmail) {
                ToastHelper.showShortResource(context, R.string.user_register_captcha_failed)
                return@setOnClickListener
            }

            dismissAllowingStateLoss()
            if (submitListener != null) {
                submitListener!!.invoke(text, mTvServer.isSelected)
            }
        }
        // The field is prefilled with the stored USER_NAME value only when the flag is off and the
        // region is not China. Otherwise it starts empty.
        if (!FalseFlag.instance.isEnabled() && !ProductConfig2.getInstance().isChinaRegion()) {
            mEtContent.setText(KvStore.getKv().getString("USER_NAME", ""))
        }
        mEtContent.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                val isEmail = ValidationUtils.isEmail(s.toString().trim())
                if (!isEmail) {
                    // The inline error only marks the field and does not block submit; the submit
                    // button repeats the check.
                    mEtContent.error = resources.getString(R.string.user_register_captcha_failed)
                } else {
                    mEtContent.error = null
                }
            }
        })
        // The server option is offered only outside the China region on non-OEM builds, or on UCAN II devices
        if (!ProductConfig2.getInstance().isChinaRegion()
            && TextUtils.isEmpty(ProductConfig2.getInstance().oemName)
        ) {
            // Both options are visible, with server preselected, so submit reports true unless the
            // user taps email.
            mTvServer.visibility = View.VISIBLE
            mTvEmail.visibility = View.VISIBLE
            mTvServer.isSelected = true
            mTvEmail.isSelected = false
        } else {
            // Only email is offered and preselected, so submit reports false.
            mTvServer.visibility = View.GONE
            mTvEmail.visibility = View.VISIBLE
            mTvServer.isSelected = false
            mTvEmail.isSelected = true
            // A UCAN II device overrides the email-only layout and restores both options with
            // server preselected.
            if (DeviceModel.instance.isUcanII()) {
                mTvServer.visibility = View.VISIBLE
                mTvEmail.visibility = View.VISIBLE
                mTvServer.isSelected = true
                mTvEmail.isSelected = false
            }
        }
        setContentPadding(0)
    }
}
