/*
 * Uploads a file and then asks for it to be emailed, exposing progress through loadingLiveData.
 * The upload runs first on the IO dispatcher. Only a non-empty returned URL lets the email request
 * proceed, and each failure before that shows a toast and clears the loading flag. The email
 * result code then picks the toast and may send the user to the login page.
 */
package com.raldarex.app.datamanager.model

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.diag.launch.FalseFlag
import app.storage.KvStore
import com.raldarex.app.AppUiController
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.webservice.model.UploadResponseBean
import com.raldarex.webservicev2.action.UserAction
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.error.ErrorCodeMessages
import ui.ToastHelper

class PDFDisplayViewModel: ViewModel() {

    private val mutableLoadingState: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = mutableLoadingState

    /**
     * 显示上传失败，显示结束进度条
     */
    private fun showUploadFailure() {
        ToastHelper.showLongResource(FXPhoneApp.getContext(), R.string.uploading_failed)
        mutableLoadingState.value = false
    }

    fun upload(path: File, email: String) {
        // viewModelScope runs on the main thread, so setValue is allowed here, while the network
        // calls move to IO through async.
        viewModelScope.launch {
            mutableLoadingState.setValue(true)
            // A missing token or name reads as an empty string and a missing user id as 0, and the
            // request is still sent with them.
            val token = KvStore.getKv().getString("USER_TOKEN", "")
            val userId =
                KvStore.getKv().getLong("USER_ID", 0L)
            val serialNo = KvStore.getChannelId(FXPhoneApp.getContext())
            val name = KvStore.getKv().getString("USER_NAME", "")

            //uploadFile
            val uploadFileTask = async(Dispatchers.IO) {
                UserAction().uploadFile(
                    userId,
                    token,
                    path,
                    serialNo
                )
            }

            val uploadBean = uploadFileTask.await()

            // A null response, null data or empty URL each count as the same upload failure.
            if (uploadBean == null) {
                showUploadFailure()
                return@launch
            }
            val bean: UploadResponseBean.DataBean? = uploadBean.data
            if (bean == null) {
                showUploadFailure()
                return@launch
            }
            val url: String? = bean.url
            if (url.isNullOrEmpty()) {
                showUploadFailure()
                return@launch
            }

            val sendEmailTask = async(Dispatchers.IO) {
                // When FalseFlag is enabled, the user name is sent and the forward type gets the
                // _AU suffix. Otherwise the name is empty.
                UserAction().uploadFileAndEmail(userId, token,
                    path, email, if (FalseFlag.instance.isEnabled()) name else "", serialNo,
                    if (FalseFlag.instance.isEnabled()) "UPLOAD_FOWARD_AU" else "UPLOAD_FOWARD",
                    6, url)
            }

            val emailBean = sendEmailTask.await()

            // Code 1 shows the server message, falling back to the uploading_failed string when
            // that message is empty.
            if (1 == emailBean.code) {

                val mess = emailBean.message

                if (!TextUtils.isEmpty(mess)) {
                    ToastHelper.showLongMessage(FXPhoneApp.getContext(), mess)
                } else {
                    ToastHelper.showLongResource(FXPhoneApp.getContext(), R.string.uploading_failed)
                }
            } else if (-100 == emailBean.code || -101 == emailBean.code) {
                // Codes -100 and -101 show the mapped error text and then open the login page.
                val msg = ErrorCodeMessages.getInstance()
                    .getMessage(FXPhoneApp.getContext(), emailBean.code)
                ToastHelper.showShortMessage(
                    FXPhoneApp.getContext(),
                    msg
                )
                //login page
                AppUiController.getInstance()
                    .openLoginPage(FXPhoneApp.getContext())
            } else {
                val mess = emailBean.message

                // Other codes prefer the server message and use the mapped text only when that
                // message is empty.
                if (TextUtils.isEmpty(mess)) {
                    val msg = ErrorCodeMessages.getInstance()
                        .getMessage(FXPhoneApp.getContext(), emailBean.code)
                    ToastHelper.showShortMessage(
                        FXPhoneApp.getContext(),
                        msg
                    )
                } else {
                    ToastHelper.showShortMessage(
                        FXPhoneApp.getApplication(),
                        emailBean.message
                    )
                }
            }

            // Reached for every email result, so the loading flag clears whether or not the email
            // step succeeded.
            mutableLoadingState.setValue(false)
        }
    }
}
