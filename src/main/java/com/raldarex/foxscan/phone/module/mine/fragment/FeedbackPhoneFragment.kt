package com.raldarex.foxscan.phone.module.mine.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FeedbackPhoneBinding
import app.dialog.LoadingDialog
import app.error.ErrorCodeMessages
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.module.mine.vm.FeedbackPhoneVM
import kotlinx.coroutines.launch
import router.RouterManager
import java.io.File

/** The phone's feedback form in FeedbackPhoneActivity: one problem, a description, up to three images. */
class FeedbackPhoneFragment : DataBindingFragment<FeedbackPhoneBinding>() {
    private val vm: FeedbackPhoneVM by viewModels()
    private var selectedTitle: String? = null

    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
        vm.addImages(it)
    }

    // The same problem labels as the tablet's feedback
    private val problemAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_label_layout, listOf(
            R.string.feedback_read_vin_error, R.string.feedback_make_error, R.string.feedback_decode_vin_error,
            R.string.feedback_active_error, R.string.feedback_system_error, R.string.feedback_read_errors,
            R.string.feedback_clear_code_error, R.string.feedback_data_stream_error, R.string.feedback_spec_fun_error,
            R.string.feedback_translation_error, R.string.feedback_other_error
        ).map { getString(it) }.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.getView<TextView>(R.id.tv_label).apply {
                    text = item
                    isSelected = item == selectedTitle
                    setOnClickListener {
                        selectedTitle = item
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // A null entry is the free slot that opens the picker
    private val imageAdapter = object : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_feedback_attach_layout, mutableListOf(null)) {
        override fun convert(holder: BaseViewHolder, item: String?) {
            holder.setText(R.id.tv_title, item?.let { File(it).name } ?: getString(R.string.feedback_add_attach))
                .setGone(R.id.iv_del, item == null)
            holder.getView<ImageView>(R.id.iv_type).apply {
                setImageResource(R.drawable.ic_feedback_attach_img)
                setOnClickListener { if (item == null) imagePicker.launch("image/*") }
            }
            holder.getView<View>(R.id.iv_del).setOnClickListener { vm.deleteImage(holder.layoutPosition) }
        }
    }

    override fun init(binding: ViewDataBinding) {
        with(binding as FeedbackPhoneBinding) {
            setViewModel(vm)
            setClickHandler { _: Any? -> vm.submit(selectedTitle) }
            executePendingBindings()
            problemList.adapter = problemAdapter
            imageList.adapter = imageAdapter
        }
        lifecycleScope.launch { vm.submitEvents.collect { imageAdapter.setList(it.toList()) } }
        lifecycleScope.launch {
            vm.messages.collect {
                if (it == 0) {
                    showLoading(LoadingDialog.Builder(R.string.loading_info))
                    return@collect
                }
                dismissLoading()
                when (it) {
                    1 -> {
                        R.string.uploading_success.showToastRes()
                        requireActivity().finish()
                    }
                    2 -> R.string.uploading_failed.showToastRes()
                    // The server ended the session: its message, then the login screen
                    else -> {
                        ErrorCodeMessages.getInstance().getMessage(FXPhoneApp.application, if (it == 3) -101 else -100).showToast()
                        RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                    }
                }
            }
        }
    }
}
