package com.raldarex.app.diag

import android.app.Activity
import android.text.TextUtils
import app.config.ThresholdLists
import app.error.ErrorCodeMessages
import app.storage.KvStore
import attachment.EmailAttachment
import com.raldarex.app.AppUiController
import com.raldarex.app.datamanager.model.PDFDisplayViewModel
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.report.contract.DiagReportDetailPresenter
import com.raldarex.app.report.manager.DiagPdfReportManager
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.PackageUtil
import com.raldarex.common.utils.SystemUtils
import com.raldarex.db.table.DiagReportTable
import com.raldarex.db.table.WMSInfoTable
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.param.SendEmailResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import product.config.ProductConfig2
import quasaza.QuasaZaUtil
import ui.ToastHelper

/**
 * Builds the PDF of a saved report (its DiagReportTable row) and hands it on, as the save dialog's
 * result asks: e-mail through the server, e-mail through a mail app, send to the workshop system
 * (WMS), or else print.
 */
class PdfGenerateAndPrintUtil {

    interface PdfGenerateCallback {
        fun onStarted()

        fun onFinished()
    }

    companion object {

        /**
         * The flags are those of ReportSession.ActionListener.onResult: isServer and isMailApp
         * send the PDF to [email]; sendToWMS sends it to the WMS chosen in SendWMSDialog; with
         * none set the PDF is printed.
         */
        @JvmStatic
        fun generatePDF(
            activity: Activity?, reportId: Long, email: String?, isServer: Boolean,
            isMailApp: Boolean, sendToWMS: Boolean, callback: PdfGenerateCallback?
        ) {
            if (activity == null) return
            callback?.onStarted()
            Observable.create<String> { DiagReportDetailPresenter(activity).generateReport(reportId, it) }
                .map { path -> File(path).let { it to if (sendToWMS) sendWmsReport(activity, it, reportId) else null } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { callback?.onFinished() }
                .subscribe({ (file, wmsResponse) ->
                    when {
                        sendToWMS -> showWmsResult(activity, wmsResponse)
                        isServer -> sendByServer(activity, file, email)
                        isMailApp -> sendByMailApp(activity, file, email)
                        else -> QuasaZaUtil.printFile(file.path, WeakReference(activity), activity)
                    }
                }, { ToastHelper.showShortResource(activity, R.string.file_open_failed) })
        }

        /**
         * The PDF of a CT auto-scan result (the items given), in the PDF folder; returns its path.
         */
        suspend fun generateCtAutoScanPort(items: List<CTAutoScanDiagData.ItemInfo>): String =
            withContext(Dispatchers.IO) {
                val context = FXPhoneApp.getApplication()
                val presenter = DiagReportDetailPresenter(context)
                val path = presenter.buildPdfPath(ReportSession.getInstance().vehicleId, "CTAutoScan")
                val manager = DiagPdfReportManager(presenter.reportTitle, path)
                presenter.drawHeader(manager, null)
                manager.appendCTItemTable(context, context.getString(R.string.title_auto_scan_result),
                    ThresholdLists.tertiaryLevels as List<Int>, items)
                presenter.drawFooter(manager, null)
                path
            }

        private fun sendByServer(activity: Activity, file: File, email: String?) {
            if (!NetworkSpeedUtil.ensureNetwork(activity, true)) {
                ToastHelper.showShortResource(activity, R.string.update_error_network)
                return
            }
            if (!AppUiController.getInstance().checkLogin(activity)) return
            PDFDisplayViewModel().upload(file, email ?: "")
        }

        private fun sendByMailApp(activity: Activity, file: File, email: String?) {
            val list = arrayListOf(EmailAttachment.create(activity.application, file))
            val packageName = if (PackageUtil.isPackageInstalled(activity, "com.microsoft.office.outlook"))
                "com.microsoft.office.outlook" else "com.android.email"
            SystemUtils.shareByEmail(activity, arrayOf(email), null, activity.getString(R.string.title_mine_email),
                "", list, packageName, activity.getString(R.string.title_mine_choose_email_app))
        }

        /**
         * Runs off the main thread: the WMS, job id and plate number are those SendWMSDialog saved.
         */
        private fun sendWmsReport(activity: Activity, file: File, reportId: Long): SendEmailResponse? {
            val kv = KvStore.getKv()
            val wmsInfo = WMSInfoTable.getInstance(activity).queryByWMSId(kv.getLong("WORKSHOP_MANAGE_ID", -1L))
                ?: return null
            val bean = DiagReportTable.getInstance(activity).queryById(reportId, LocaleUtils.getCurrentLanguage(activity))
            return UserAction().sendWMSReport(
                kv.getLong("USER_ID", 0L), kv.getString("USER_TOKEN", ""), file,
                KvStore.getChannelId(activity), wmsInfo.wmsId.toInt(), wmsInfo.workshopId, wmsInfo.nickName,
                wmsInfo.code, bean?.plateNumber, kv.getString("WORKSHOP_MANAGE_JOB_ID", ""),
                ProductConfig2.getInstance().oemName
            )
        }

        private fun showWmsResult(activity: Activity, response: SendEmailResponse?) {
            val message = when {
                response == null -> activity.getString(R.string.uploading_failed)
                !TextUtils.isEmpty(response.message) -> response.message
                else -> ErrorCodeMessages.getInstance().getMessage(activity, response.code)
            }
            ToastHelper.showShortMessage(activity, message)
        }
    }
}
