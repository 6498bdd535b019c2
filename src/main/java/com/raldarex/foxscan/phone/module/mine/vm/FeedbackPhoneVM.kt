/*
 * A view model for a feedback form that keeps the bound form fields and a list of up to three
 * chosen image paths, then sends a complaint. The image list holds a null entry as the free slot
 * while fewer than three images are chosen. addImages and deleteImage change that shared list
 * inside viewModelScope and emit it on submitEvents. submit checks the title, the description and
 * the network, then uploads the images as one zip, then posts the complaint with the returned URL.
 * Progress and results go out as the integer codes on messages.
 */
package com.raldarex.foxscan.phone.module.mine.vm

import android.net.Uri
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.FileUtils
import com.raldarex.common.utils.ImageCompressBuilder
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.ZipUtils
import com.raldarex.db.bean.UserComplaint
import com.raldarex.db.table.UserComplaintTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.webservice.model.UploadResponseBean
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.param.UserComplaintParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FeedbackPhoneVM : ViewModel() {
    companion object {
        private const val MAX_IMAGE_COUNT = 3
    }
    val problem = ObservableField<String>()
    /**
     * These four fields are seeded from the report session when the view model is built; init may
     * replace them.
     */
    val vehicleInfo = ObservableField<String>(ReportSession.getInstance().getVehicleName())
    val year = ObservableField<String?>(ReportSession.getInstance().carInfo?.year)
    val subModel = ObservableField<String?>(ReportSession.getInstance().carInfo?.subModel)
    val vin = ObservableField<String?>(ReportSession.getInstance().carInfo?.vinCode)
    // A null entry marks the free slot while fewer than MAX_IMAGE_COUNT images are chosen
    private val imagePaths: MutableList<String?> = mutableListOf(null)

    /**
     * A replay of 1 gives a late collector the latest list. The list itself is emitted, so
     * collectors see later edits to it.
     */
    private val mutableSubmitEvents = MutableSharedFlow<MutableList<String?>>(1)
    val submitEvents: SharedFlow<MutableList<String?>> = mutableSubmitEvents

    // Status codes: 0 submitting, 1 success, 2 failure, 3 server code -101, 4 server code -100
    private val mutableMessages = MutableSharedFlow<Int>()
    val messages: SharedFlow<Int> = mutableMessages

    /**
     * Runs only when the vehicle name is exactly "EOBDAPP". It looks up that vehicle for the
     * stored user id (default 0) and, if a record exists, replaces all four fields; otherwise they
     * keep their seeded values.
     */
    init {
        if (vehicleInfo.get() == "EOBDAPP") {
            viewModelScope.launch {
                val userId = KvStore.getKv().getLong("USER_ID", 0)
                val bean = VehicleHistoryTable.getInstance(FXPhoneApp.getApplication()).queryOBDAPPByUserId(userId) ?: return@launch
                vehicleInfo.set("EOBDAPP(${bean.model})")
                year.set(bean.year)
                subModel.set(bean.subModel)
                vin.set(bean.vinCode)
            }
        }
    }

    /**
     * The token and user id are read from KvStore when this is called. Note the mapping: company
     * goes to contact and years goes to year.
     */
    private fun createComplaintParam(complaint: UserComplaint, imageUrls: String): UserComplaintParam {
        val token = KvStore.getKv().getString("USER_TOKEN", "")
        val userId = KvStore.getKv().getLong("USER_ID", 0)
        val param = UserComplaintParam()
        param.setBrand(complaint.cars)
        param.setModel(complaint.carModels)
        param.setDescription(complaint.problem)
        param.setEngine(complaint.engine)
        param.setContact(complaint.company)
        param.setEmail(complaint.email)
        param.setTel(complaint.phone)
        param.setProductName(complaint.productName)
        param.setSerialNumber(complaint.serialNumber)
        param.setTitle(complaint.title)
        param.setUrls(imageUrls)
        param.setUser_id(userId)
        param.setToken(token)
        param.setVersion(complaint.version)
        param.setVin(complaint.vin)
        param.setYear(complaint.years)
        return param
    }

    /**
     * Returns the uploaded zip's URL, "" when there is nothing to zip, or null when every try
     * fails or the server answers -101 or -100.
     */
    private suspend fun uploadImages(list: List<File>): String? {
        val token = KvStore.getKv().getString("USER_TOKEN", "")
        val userId = KvStore.getKv().getLong("USER_ID", 0)
        // Uses the same zip path on every call, so each upload writes over the previous archive.
        val zipFile = File(StorageUtil.getBackupDir() + File.separator + "file.zip")
        val builder = ImageCompressBuilder()
        builder.quality = 80
        builder.maxSize = 2048L

        val zipFiles = mutableListOf<File>()
        var i = 0
        list.forEach {
            // The running index keeps file names apart when several images are compressed in the
            // same millisecond.
            val file = buildImageFile(userId, i++)
            builder.compress(it, file.absolutePath)
            zipFiles.add(file)
        }
        // A stored capture file is added to the zip as is, without compression.
        val captureFilePath = KvStore.getKv().getString("RECORD_CAPTURE_FILE_PATH_PHONE", "")
        if (!captureFilePath.isNullOrEmpty()) zipFiles.add(File(captureFilePath))
        // Returns "" rather than null here, so submit still goes on to post the complaint, with
        // empty URLs.
        if (zipFiles.isEmpty()) return ""
        ZipUtils.zipFiles(zipFiles, zipFile)
        zipFiles.forEach {
            // Files ending in ".dat" are kept after zipping; the other files are deleted.
            if (!it.absolutePath.endsWith(".dat")) it.delete()
        }

        val service = UserAction()
        var count = 0
        var data: UploadResponseBean? = null
        val maxCount = 3
        // A null response or an unknown code uses up one of three tries. For example, null, then
        // code 0, then null returns null.
        while (count < maxCount) {
            data = service.feedbackUpload(userId, token, zipFile)
            if (data == null) {
                count++
            } else if (data.code == -101) {
                mutableMessages.emit(3)
                return null
            } else if (data.code == -100) {
                mutableMessages.emit(4)
                return null
            } else if (data.code == 1 && data.data != null && !data.data!!.url.isNullOrEmpty()) {
                return data.data!!.url
            } else {
                count++
            }
        }
        return null
    }

    fun addImages(uriList: List<Uri>?) {
        if (uriList.isNullOrEmpty()) return
        // Only the chosen images count, not the null placeholder of the free slot.
        val current = imagePaths.count { it != null }
        if (current >= MAX_IMAGE_COUNT) return
        viewModelScope.launch {
            // The placeholder is removed so that size counts only real paths. For example, [a,
            // null] becomes [a], giving remain = 2; picking three URIs then adds only the first
            // two, which makes [a, b, c], and no null slot is appended.
            imagePaths.remove(null)
            val remain = MAX_IMAGE_COUNT - imagePaths.size
            if (uriList.size >= remain) {
                imagePaths.addAll(uriList.subList(0, remain).map {
                    FileUtils.getPathFromUri(FXPhoneApp.getApplication(), it)
                })
            } else {
                imagePaths.addAll(uriList.map {
                    FileUtils.getPathFromUri(FXPhoneApp.getApplication(), it)
                })
            }
            // The free slot comes back only while there is still room for another image.
            if (imagePaths.size < MAX_IMAGE_COUNT) imagePaths.add(null)
            mutableSubmitEvents.emit(imagePaths)
        }
    }

    private fun buildImageFile(userId: Long, index: Int): File {
        // The name comes out as JPEG_<userId>_<date>_<time with millis>_<index>.jpeg. The user id
        // and index are digits, so the date pattern treats them as plain text.
        return File(StorageUtil.getPicturesDir(),
            String.format("JPEG_%s.jpeg", SimpleDateFormat("${userId}_yyyyMMdd_HHmmssSSS_$index", Locale.ENGLISH).format(Date())))
    }

    /**
     * position must be a valid index, or removeAt throws. For example, deleting index 1 from [a,
     * b, c] leaves [a, c], and a null slot is then added, giving [a, c, null].
     */
    fun deleteImage(position: Int) {
        viewModelScope.launch {
            imagePaths.removeAt(position)
            if (!imagePaths.contains(null)) imagePaths.add(null)
            mutableSubmitEvents.emit(imagePaths)
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast; no status code is
     * emitted for them.
     */
    fun submit(selectedTitle: String?) {
        if (selectedTitle.isNullOrEmpty()) {
            R.string.feedback_select_one_item_problem.showToastRes()
            return
        }
        if (problem.get().isNullOrEmpty()) {
            R.string.feedback_desc_cannot_null.showToastRes()
            return
        }
        val network = NetworkSpeedUtil.isNetworkAvailable(Utils.getApp())
        if (!network) {
            R.string.update_error_network.showToastRes()
            return
        }
        viewModelScope.launch {
            // Code 0 is emitted first, so the UI can show that sending has started.
            mutableMessages.emit(0)
            val userName = KvStore.getKv().getString("USER_NAME", "")
            val complaint = UserComplaint()
            complaint.userName = userName
            complaint.title = selectedTitle
            complaint.productName = Constans.getProductAlias()
            complaint.serialNumber = SerialNumberUtil.getBindSerialNumber()
            // The local paths are kept only in the saved record; createComplaintParam does not
            // send attachments.
            complaint.attachments = imagePaths.toList().joinToString("|")
            complaint.problem = problem.get()
            complaint.years = year.get()
            complaint.carModels = subModel.get()
            complaint.cars = vehicleInfo.get()
            complaint.vin = vin.get()
            complaint.time = System.currentTimeMillis()

            complaint.setHadFeedback(false)
            complaint.setSent(true)
            // The upload runs on IO and is awaited at once, so it always finishes before the
            // complaint is posted.
            val jobUploadImage = async(Dispatchers.IO) {
                uploadImages(imagePaths.toList().filterNotNull().map {File(it)})
            }
            val uploadImageUrl = jobUploadImage.await()
            // Only null stops the flow here; an empty string goes on.
            if (uploadImageUrl == null) {
                mutableMessages.emit(2)
                return@launch
            }
            val jobSubmit = async(Dispatchers.IO) {
                UserAction().uploadFeedback(createComplaintParam(complaint, uploadImageUrl)) }
            val feedback = jobSubmit.await()
            if (feedback == null) {
                mutableMessages.emit(2)
                return@launch
            }
            // The server codes map to the same status values used during the upload.
            when (feedback.code) {
                -101 -> {
                    mutableMessages.emit(3)
                    return@launch
                }
                -100 -> {
                    mutableMessages.emit(4)
                    return@launch
                }
                // The complaint is saved locally only when the server accepts it with code 1.
                1 -> {
                    UserComplaintTable.getInstance(Utils.getApp()).insert(complaint)
                    mutableMessages.emit(1)
                    return@launch
                }
                else -> {
                    mutableMessages.emit(2)
                    return@launch
                }
            }
        }
    }
}
