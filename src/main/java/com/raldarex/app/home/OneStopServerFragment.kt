/*
 * A support feedback form: init binds the view model, builds tappable feedback labels and collects
 * two view-model flows. The picture-dialog flow records in isFirstTab which picture slot was asked
 * for and opens a chooser. The camera path goes through a permission check (request 1001) and the
 * gallery path through a content picker (1002). onActivityResult then writes the file path into
 * idPictureField or pictureField according to isFirstTab. A denied camera permission offers the
 * app settings screen, and coming back from it (1003) asks again.
 */
package com.raldarex.app.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import autodispose2.AutoDispose.autoDisposable
import com.blankj.utilcode.util.SpanUtils
import com.raldarex.app.FXApplication
import com.raldarex.app.home.vm.OneStopServerViewModel
import com.raldarex.app.widgets.OneStopServerWindow
import com.raldarex.common.utils.FileUtils
import com.raldarex.common.utils.PhotoCaptureHelper
import com.raldarex.foxscan.phone.R
import product.config.ProductConfig2
import app.databinding.FragmentOneStopServiceBinding
import app.dialog.MessageDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import permission.PermissionRequester
import picker.PickDialog

class OneStopServerFragment : InjectableDataBindingFragment<FragmentOneStopServiceBinding>() {

    companion object

    /**
     * Chooses between the two label sets and is also passed to the binding as the connected flag.
     */
    private var isTsHelp = false

    /**
     * Set when the picture dialog is requested and read only when a camera or gallery result
     * arrives, so it must hold its value across that round trip.
     */
    private var isFirstTab = true

    private var permissionRequester: PermissionRequester? = null

    /**
     * The same instance launches the camera and later reports the captured image path, so it is
     * created once per fragment.
     */
    private val mMediaStoreCompat: PhotoCaptureHelper by lazy {
        PhotoCaptureHelper(this)
    }

    private val viewModel: OneStopServerViewModel by viewModels()

    /**
     * Built on first use, which is the first emission of stateEventsFlow, because it needs a
     * context.
     */
    private val window: OneStopServerWindow by lazy {
        OneStopServerWindow(requireContext())
    }

    override fun init(binding: ViewDataBinding) = with(binding as FragmentOneStopServiceBinding) {
        permissionRequester = PermissionRequester(requireActivity())
        // A missing key yields true if arguments exist, but missing arguments yield false. So a
        // bundle without the key gives the troubleshooting labels, and no bundle gives the general
        // ones.
        isTsHelp = arguments?.getBoolean("KEY_IS_TS_HELP", true) ?: false
        setConnected(isTsHelp)
        setLoading(ProductConfig2.getInstance().isChinaRegion())
        setViewModel(this@OneStopServerFragment.viewModel)
        // Applies the bound variables immediately rather than on the next frame.
        executePendingBindings()
        populateFeedbackLabels()
        viewLifecycleOwner.lifecycleScope.launch {
            // Equal consecutive indices are dropped: emissions 2, 2, 3 reach the window as 2 then
            // 3.
            this@OneStopServerFragment.viewModel.stateEventsFlow.distinctUntilChanged().collect {
                // Every emitted index selects a window entry and refreshes it; -1 (live support
                // cancelled) takes the window away.
                window.selectIndex(it)
                window.refresh()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is resumed, so the chooser is never shown over a paused
            // screen. Collection restarts on each resume. An emitted 0 means the first picture
            // slot.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { this@OneStopServerFragment.viewModel.pictureDialogEventsFlow.collect {
                isFirstTab = it == 0
                showPickDialog()
            } }
        }
        // In the China region the title gets a red "required" marker in parentheses; elsewhere it
        // is the plain string.
        titleText.text = if (ProductConfig2.getInstance().isChinaRegion()) {
            SpanUtils.with(titleText)
                .append(resources.getString(R.string.title_contact_infor))
                .append("(")
                .append(
                    SpanUtils.with(titleText)
                        .append(resources.getString(R.string.required))
                        .setForegroundColor(Color.parseColor("#FF0000"))
                        .create()
                )
                .append(")")
                .create()
        } else {
            (resources.getString(R.string.title_contact_infor))
        }
    }

    /**
     * Rebuilds the label views from scratch. Selection state lives on each TextView, so a rebuild
     * clears it visually but does not touch the records held in the view model.
     */
    fun populateFeedbackLabels() {
        // Six troubleshooting labels versus eleven general diagnostic labels; the "other" label
        // ends both lists.
        val labels = if (isTsHelp) {
            listOf(
                getString(R.string.feedback_ts_trigger_error),
                getString(R.string.feedback_ts_program_error),
                getString(R.string.feedback_ts_digital_error),
                getString(R.string.feedback_spec_error),
                getString(R.string.feedback_ts_study_error),
                getString(R.string.feedback_other_error)
            )
        } else {
            listOf(
                getString(R.string.feedback_read_vin_error),
                getString(R.string.feedback_make_error),
                getString(R.string.feedback_decode_vin_error),
                getString(R.string.feedback_active_error),
                getString(R.string.feedback_system_error),
                getString(R.string.feedback_read_errors),
                getString(R.string.feedback_clear_code_error),
                getString(R.string.feedback_data_stream_error),
                getString(R.string.feedback_spec_fun_error),
                getString(R.string.feedback_translation_error),
                getString(R.string.feedback_other_error)
            )
        }
        (mBinding as FragmentOneStopServiceBinding).tagFlowLayout.apply {
            if (childCount > 0) removeAllViews()
            labels.forEach { label ->
                val container = LayoutInflater.from(this@OneStopServerFragment.context).inflate(
                    R.layout.item_feedback_label_layout, this, false
                ) as FrameLayout

                val labelView = container.findViewById<TextView>(R.id.tv_label).apply {
                    text = label
                    setOnClickListener { onFeedbackLabelClick(this, label) }
                }

                addView(container)
            }
        }
    }

    /**
     * The view's selected flag and the view model's record list stay in step only because every
     * tap goes through this one toggle.
     */
    private fun onFeedbackLabelClick(view: TextView, label: String) {
        view.isSelected = !view.isSelected
        viewModel.toggleSelectedRecord(label)
    }

    private fun showPickDialog() {
        val pickDialog = PickDialog()
        // Choice 0 means camera and 1 means gallery. Any other value just dismisses the dialog.
        pickDialog.setOnChoiceListener {
            when (it) {
                0 -> {
                    requestCameraPermission()
                }

                1 -> {
                    pickImageFromGallery()
                }
            }
            pickDialog.dismiss()
        }
        pickDialog.titleVisibility = View.GONE
        pickDialog.bottomVisibility = View.GONE
        pickDialog.showSafely(childFragmentManager)
    }

    private fun requestCameraPermission() {
        // Relies on init having created the requester. The subscription is disposed with rxScope.
        permissionRequester!!.requestEach(Manifest.permission.CAMERA)
            .to(autoDisposable(rxScope))
            .subscribe({ permission ->
                if (permission.granted) {
                    // Request code 1001 is matched in onActivityResult to read the captured path.
                    mMediaStoreCompat.launchCamera(context, 1001)
                } else {
                    MessageDialog().apply {
                        setTitleResId(R.string.app_permission_title)
                        setMessageRes(R.string.app_permission_denied_tip)
                        setPositiveButton(R.string.app_to_setting) {
                            // Opens this app's details page in system settings. Its result (1003)
                            // triggers a fresh permission request.
                            this@OneStopServerFragment.startActivityForResult(
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data =
                                        "package:${FXApplication.getApplication().packageName}".toUri()
                                }, 1003
                            )
                            true
                        }
                        setNegativeButton(R.string.dialog_btn_cancel) { true }
                        showSafely(this@OneStopServerFragment.childFragmentManager)
                    }
                }

            }, { Log.e("TAG", "相机拍照", it) })
    }

    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            type = "image/*"
        }
        // When no activity can handle the intent, the tap does nothing and shows no message.
        if (!canResolveIntent(intent)) {
            return
        } else {
            // The openable category is added only after the resolve check, so the check runs on
            // the intent without it.
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, 1002)
        }
    }

    private fun canResolveIntent(intent: Intent): Boolean {
        return FXApplication.getApplication().packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    // 1001: camera capture, 1002: gallery pick, 1003: back from the app settings screen
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val path = mMediaStoreCompat.getImagePath()
            // A capture that produced no path leaves both picture fields unchanged.
            if (path.isNullOrEmpty()) return
            if (isFirstTab) {
                viewModel.idPictureField.set(path)
            } else {
                viewModel.pictureField.set(path)
            }
        }
        if (1002 == requestCode && Activity.RESULT_OK == resultCode) {
            // A result without a URI, or one that FileUtils cannot turn into a path, is ignored.
            val uri = data?.data ?: return
            val path = FileUtils.getPathFromUri(context, uri)
            if (path.isNullOrEmpty()) return
            if (isFirstTab) {
                viewModel.idPictureField.set(path)
            } else {
                viewModel.pictureField.set(path)
            }
        }
        // Runs whatever the result code is. If the permission is still denied, the settings dialog
        // appears again.
        if (requestCode == 1003) {
            requestCameraPermission()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and the return from the camera, gallery or
        // settings screens.
        viewModel.cancelLiveSupport()
    }
}
