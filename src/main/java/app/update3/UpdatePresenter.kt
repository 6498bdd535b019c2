package app.update3

import app.update2.UpdateCallback
import com.raldarex.businesslib.base.BasePresenter
import com.raldarex.businesslib.http.HttpClientManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The requests of the software update screens: the serial-number status check, the software
 * list of a serial number and the download links of chosen versions. Each answer goes to the
 * attached [UpdateCallback] on the main thread; a detached view gets nothing.
 */
class UpdatePresenter : BasePresenter() {

    private val callback: UpdateCallback?
        get() = view as? UpdateCallback

    private val api
        get() = HttpClientManager.getInstance().getApiService()

    fun checkSerialNumber(serialNumber: String?) {
        request(api.searchSerialInfo(serialNumber),
            { callback?.onCheckSerialNumberStatusSuccess(it) },
            { callback?.onCheckSerialNumberStatusError(it) })
    }

    fun loadUpdateData(serialNumber: String?) {
        request(api.searchSoftwareBySerial(serialNumber),
            { callback?.onLoadUpdateDataSuccess(it) },
            { callback?.onLoadUpdateDataError(it) })
    }

    /** Asks for the links of the versions [versionIds] (sent comma-separated) as a foreground request. */
    fun getDownloadUrls(versionIds: List<Long?>, serialNumber: String?) {
        request(api.downloadBatch("0", versionIds.filterNotNull().joinToString(","), serialNumber),
            { callback?.onGetDownloadUrlsSuccess(it) },
            { callback?.onGetDownloadUrlsError(it) })
    }

    private fun <T : Any> request(call: Observable<T>, onSuccess: (T) -> Unit, onError: (String) -> Unit) {
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it.message ?: it.toString()) })
    }
}
