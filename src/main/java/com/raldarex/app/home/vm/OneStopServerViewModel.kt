/*
 * Runs a remote-support request from a form. The user toggles preset records, types a remark and a
 * contact, and starts live support. That opens a remote-assistance app and starts one job. The job
 * reads a ten-digit ID from repeated screen captures by text recognition, while the chosen
 * pictures upload in parallel. It then submits the request and reports progress as integer states
 * on a shared flow. Uploaded URLs are cached per local path, and contact history is stored as one
 * comma-joined string in KvStore, which the nested listeners also read and edit.
 */
package com.raldarex.app.home.vm

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.raldarex.app.FXApplication
import com.raldarex.app.home.repository.OneStopServerRepository
import com.raldarex.app.widgets.ClickDrawableEditText
import com.raldarex.businesslib.bean.RequestHelpResponseBean
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.foxscan.phone.R
import com.raldarex.ocrmodule.tesseract.scanner.OCRHelper
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import product.config.ProductConfig2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.TimeoutCancellationException
import app.storage.KvStore
import ui.ToastHelper

class OneStopServerViewModel(private val repository: OneStopServerRepository) : ViewModel() {

    val idPictureField = ObservableField<String>()

    val pictureField = ObservableField<String>()

    var phoneOrEmail: String? = ""

    var remark: String? = ""

    /**
     * Kept in toggle order; clickLiveSupport joins it with commas into the submitted contact info.
     */
    private val selectedRecords = arrayListOf<String>()

    /**
     * Has no replay and no buffer, so a state emitted while nothing collects is lost; with
     * collectors, emit suspends until each has received it.
     */
    private val stateEvents = MutableSharedFlow<Int>()

    private val pictureDialogEvents = MutableSharedFlow<Int>()

    val stateEventsFlow: SharedFlow<Int> = stateEvents

    val pictureDialogEventsFlow: SharedFlow<Int> = pictureDialogEvents

    /**
     * Slides the view right by 70% of its width, using integer math before the float conversion:
     * width 400 gives 280, width 5 gives 35 / 10 = 3.
     */
    private fun showPanel(view: View) {
        val animator = ObjectAnimator.ofFloat(
            view,
            "translationX",
            0f,
            (view.width * 7 / 10).toFloat(),
        )
        animator.duration = 300L
        animator.start()
    }

    /**
     * Reverses showPanel, animating from the same 70% offset back to 0.
     */
    private fun hidePanel(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "translationX", (view.width * 7 / 10).toFloat(), 0f)
        animator.duration = 300L
        animator.start()
    }

    /**
     * Maps a local picture path to its uploaded URL; a missing or blank value makes uploadPicture
     * try that path again.
     */
    private val uploadedUrls = linkedMapOf<String, String?>()

    /**
     * Built on first use, so the region setting is read once; China-region products get the
     * Chinese recognition model.
     */
    private val recognizer: TextRecognizer by lazy {
        if (ProductConfig2.getInstance().isChinaRegion) {
            TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
        } else {
            TextRecognition.getClient(TextRecognizerOptions.Builder().build())
        }
    }

    /**
     * Strips spaces, then collects non-overlapping runs of exactly ten digits: "12 345 678 90"
     * gives "1234567890". A 13-digit run yields only its first ten digits, and two runs are joined
     * with a space.
     */
    private fun filterTeamViewerID(text: String?): String? {
        if (text.isNullOrBlank()) {
            return null
        }
        val numbers = "\\d{10}".toRegex().findAll(text.replace(" ", "")).map {
            it.value
        }.toList()
        if (numbers.isEmpty()) {
            return null
        }
        if (numbers.joinToString("").length < 10) {
            return null
        }
        return numbers.joinToString(" ")
    }

    /**
     * Emits from a new viewModelScope coroutine, so plain callers need not suspend and the
     * emission can outlive the job that asked for it.
     */
    private fun modifyState(state: Int) {
        viewModelScope.launch {
            stateEvents.emit(state)
        }
    }

    private fun showPicDialog(type: Int) {
        viewModelScope.launch {
            pictureDialogEvents.emit(type)
        }
    }

    /**
     * Polls every 30 ms until the capture decodes, then crops a 150 px strip starting 150 px below
     * the middle with 100 px cut from each side. For 1080x2340 that is x 100, y 1320, 880x150. The
     * image needs height of at least height/2 + 300 and width above 200, or createBitmap throws.
     */
    private suspend fun cropTeamIdBitmap(): Bitmap {
        while (true) {
            //获取一张图片
            var bitmap = BitmapFactory.decodeFile(OCRHelper.INSTANCE.captureTeamID())
            if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                delay(30)
                continue
            }
            return Bitmap.createBitmap(bitmap, 100, bitmap.height / 2 + 150, bitmap.width - 200, 150)
        }
    }

    private suspend fun processTeamIdBitmap(): Task<Text> {
        return recognizer.process(cropTeamIdBitmap(), 0)
    }

    private suspend fun getTeamId(): String? {
        var tId: String? = null
        // Waits 300 ms before the first capture.
        delay(300)
        // Gives up after 200 s, leaving tId null.
        withTimeoutOrNull(200_000L) {
            var recognizeResult = processTeamIdBitmap()
            while (true) {
                // Poll the same recognition task until it has finished
                if (!recognizeResult.isComplete) {
                    delay(30)
                    continue
                }
                // A failed task counts as no text, so the loop simply captures again.
                val data = if (recognizeResult.isSuccessful) recognizeResult.result else null
                val result = data?.text
                Log.e("TAG", "getTeamId: $result")
                val filterId = filterTeamViewerID(result)
                if (filterId == null) {
                    // Text that looks like the ID prompt but holds no ten-digit run emits state 0,
                    // and it does so again on every such pass.
                    if (result?.contains("ID", ignoreCase = true) == true || result?.contains("您的", ignoreCase = true) == true) {
                        modifyState(0)
                    }
                } else if (filterId.isNotBlank()) {
                    tId = filterId
                    break
                }
                // Each round takes a fresh capture and starts a new recognition task.
                recognizeResult = processTeamIdBitmap()
            }
        }
        return tId
    }

    /**
     * coroutineScope waits for the main picture's upload on Dispatchers.Default before the ID
     * picture uploads in the caller's context. A path already holding a non-blank URL is skipped,
     * so a retry re-uploads only what failed.
     */
    suspend fun uploadPicture() {
        coroutineScope {
            if (!pictureField.get().isNullOrBlank() && uploadedUrls[pictureField.get()].isNullOrBlank()) {
                val task = async(Dispatchers.Default) {
                    repository.uploadPicture(pictureField.get()!!)
                }
                uploadedUrls[pictureField.get()!!] = task.await()
            }
        }
        if (!idPictureField.get().isNullOrBlank() && uploadedUrls[idPictureField.get()].isNullOrBlank()) {
            uploadedUrls[idPictureField.get()!!] = repository.uploadPicture(idPictureField.get()!!)
        }
    }

    /**
     * Puts the newest contact first. An existing entry is left where it is, not moved. A value
     * containing a comma would read back as two entries.
     */
    private fun saveContactRecord(value: String?) {
        if (value.isNullOrBlank()) {
            return
        }
        val records =
            KvStore.getKv().getString("RECORD_CONTRACT_INFO_PHONE_OR_EMAIL", null)
        val phoneOrEmails = if (records.isNullOrBlank()) {
            mutableListOf()
        } else {
            records.split(",").toMutableList()
        }
        if (phoneOrEmails.contains(value)) {
            return
        }
        phoneOrEmails.add(0, value)
        KvStore.getKv().putString("RECORD_CONTRACT_INFO_PHONE_OR_EMAIL", phoneOrEmails.joinToString(","))
    }

    fun toggleSelectedRecord(item: String) {
        if (selectedRecords.contains(item)) {
            selectedRecords.remove(item)
        } else {
            selectedRecords.add(item)
        }
    }

    /**
     * A rotation of 0 means collapsed. Expanding flips the arrow and shifts it 10 px left, and it
     * slides the whole view with showPanel.
     */
    fun toggleExpand(view: View) {
        val arrow = view.findViewById<View>(R.id.iv_arrow)
        if (arrow.rotation == 0f) {
            arrow.animate().rotation(-180.0f).translationX(-10.0f).setDuration(300L).start()
            // 显示panel
            showPanel(view)
        } else {
            arrow.animate().rotation(0.0f).translationX(0.0f).setDuration(300L).start()
            hidePanel(view)
        }
    }

    /**
     * Emits -1 first, then cancels the job; the cancellation reaches the ID polling and the
     * upload, because both are its child tasks.
     */
    fun cancelLiveSupport() {
        modifyState(-1)
        liveSupportJob?.cancel()
    }

    fun onPictureTypeSelected(type: Int) {
        showPicDialog(type)
    }

    private var liveSupportJob: Job? = null

    /**
     * Requires a network connection and at least one selected record or a non-blank remark;
     * otherwise it shows a toast and starts nothing.
     */
    fun clickLiveSupport() {
        if (!NetworkSpeedUtil.isNetworkAvailable(FXApplication.application)) {
            ToastHelper.showShortResource(FXApplication.application, R.string.update_error_network)
            ActivityUtils.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            return
        }
        if (selectedRecords.isEmpty() && remark.isNullOrBlank()) {
            ToastHelper.showShortResource(FXApplication.application, R.string.tip_one_stop_service)
            return
        }
        saveContactRecord(phoneOrEmail)
        val prompt = FXApplication.application.getString(R.string.app_is_not_install_or_disenable, "TeamViewer")

        val teamAppIntent = FXApplication.application.packageManager.getLaunchIntentForPackage("com.teamviewer.quicksupport.market")
        // A null intent means the app is missing or disabled; the ID polling below still starts
        // either way.
        if (teamAppIntent != null) {
            ActivityUtils.startActivity(teamAppIntent)
        } else {
            ToastHelper.showShortMessage(FXApplication.application, prompt)
        }

        // Cancels any earlier request so that only one job polls and submits at a time.
        liveSupportJob?.cancel()
        liveSupportJob = viewModelScope.launch {
            val getIDTask = async(Dispatchers.Default) {
                getTeamId()
            }
            val pictureUploadTask = async(Dispatchers.IO) {
                uploadPicture()
            }
            val teamId = getIDTask.await()
            // With no ID the job stops at state 2, but the block still waits for its upload child
            // to finish before it completes.
            if (teamId.isNullOrBlank()) {
                modifyState(2)
                return@launch
            } else {
                modifyState(1)
            }
            pictureUploadTask.await()

            // Selected ["a","b"] with remark "c" gives "a,b,c". With no selection, the earlier
            // guard made remark non-blank when the click began.
            val contractInfo: String = if (selectedRecords.isEmpty()) {
                remark!!
            } else {
                if (remark.isNullOrBlank()) {
                    selectedRecords.joinToString(",")
                } else {
                    selectedRecords.joinToString(",", postfix = ",") + remark
                }
            }
            try {
                // 提交请求
                val requestBody = repository.submitHelpRequest(teamId, phoneOrEmail!!, contractInfo, uploadedUrls[idPictureField.get()], uploadedUrls[pictureField.get()])
                // Any code other than 1 is reported as state 4, together with the server message
                // if there is one.
                if (1 != requestBody.code) {
                    modifyState(4)
                    requestBody.message?.let {
                        ToastHelper.showShortMessage(FXApplication.application, it)
                    }
                    return@launch
                }
                // 5001 leads to state 5 and 5002 to state 3; any other code gives state 4.
                when ((requestBody.data as RequestHelpResponseBean).robotInfoCode) {
                    5001 -> {
                        modifyState(5)
                    }

                    5002 -> {
                        modifyState(3)
                        try {
                            // The 200 s delay always outlasts the 120 s limit, so state 3 is
                            // followed by state 6 after 120 s. Cancelling the job raises a
                            // different CancellationException, which is swallowed without state 6.
                            withTimeout(120_000) {
                                delay(200_000)
                            }
                        } catch (e: Throwable) {
                            if (e is TimeoutCancellationException) {
                                modifyState(6)
                            }
                        }
                    }

                    else -> {
                        modifyState(4)
                    }
                }
            } catch (e: Throwable) {
                // Any other exception from submitting or from reading the response ends at state
                // 4.
                modifyState(4)
            }
        }
    }

    /**
     * Ignores drawType and reacts only when the clicked view is a ClickDrawableEditText. It shows
     * the stored contacts in saved order, newest first.
     */
    class RecordHistoryLoader : ClickDrawableEditText.OnDrawableClickListener {

        override fun onDrawableClick(view: View?, drawType: Int) {
            view?.apply {
                if (this is ClickDrawableEditText) {
                    val records = KvStore.getKv().getString("RECORD_CONTRACT_INFO_PHONE_OR_EMAIL", null)
                    if (records.isNullOrEmpty()) {
                        return
                    }
                    val phoneOrEmails = arrayListOf<String>()
                    phoneOrEmails.addAll(records.split(","))

                    this.showHistoryList(phoneOrEmails)
                }
            }
        }

    }

    class RecordRemoveListener : ClickDrawableEditText.OnDrawableClickDeleteListener {

        /**
         * Removes only the first matching entry. Removing the last one stores an empty string,
         * which saveContactRecord later treats as an empty history.
         */
        override fun onDrawableClickDelete(drawType: Int, data: String) {
            val records =
                KvStore.getKv().getString("RECORD_CONTRACT_INFO_PHONE_OR_EMAIL", null)
            if (records.isNullOrEmpty()) {
                return
            }
            if (data.isNullOrBlank()) {
                return
            }
            val phoneOrEmails = records.split(",").toMutableList()

            phoneOrEmails.remove(data)
            KvStore.getKv().putString("RECORD_CONTRACT_INFO_PHONE_OR_EMAIL", phoneOrEmails.joinToString(","))
        }

    }

    /**
     * Both listeners hold no state, so one instance of each serves every bound field.
     */
    val historyClickListener: ClickDrawableEditText.OnDrawableClickListener = RecordHistoryLoader()
    val recordRemoveListener: ClickDrawableEditText.OnDrawableClickDeleteListener = RecordRemoveListener()

    companion object

}
