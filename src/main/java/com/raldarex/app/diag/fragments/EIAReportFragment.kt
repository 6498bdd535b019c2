/*
 * Displays a diagnostic report as a RecyclerView inside a NestedScrollView and turns that
 * on-screen content into a PDF, which is either opened in a viewer or attached to an email. The
 * presenter sends content through showEiaReport, which flattens header strings and data objects
 * into one list for the adapter. It also calls showLogs, which rebuilds the bottom button bar. The
 * bar's PDF and Email buttons both call generatePDF, which renders the scroll view into page
 * bitmaps on the main thread, writes the PDF on the IO dispatcher, and then opens or shares the
 * file. onViewCreated must run before showEiaReport, because it creates the adapter.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.raldarex.app.FXApplication
import com.raldarex.app.datamanager.PDFDisplayFragment
import app.diag.adapter.EiaReportAdapter
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import app.dialog.LoadingDialog
import app.firmware.ReportImageUtils
import app.log.Logger
import attachment.EmailAttachment
import android.net.Uri
import com.raldarex.app.report.manager.DiagPdfReportManager
import app.ui.ButtonFactory
import app.ui.callbacks.EiaReportView
import app.ui.callbacks.IntActionCallback
import app.util.text.VersionUtils
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.DateUtils
import com.raldarex.common.utils.FileUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.SystemUtils
import com.raldarex.diag.datas.DiagEIAReportData
import com.raldarex.diag.datas.DiagEIAReportData.UIData.ButtonInfo
import com.raldarex.diag.datas.DiagEIAReportData.UIData.ItemInfo
import com.raldarex.diag.datas.DiagEIAReportData.UIData.SelectBean
import com.raldarex.diag.datas.DiagEIAReportData.UIData.VehicleInfoBean
import com.raldarex.foxscan.phone.R
import product.config.ProductConfig2
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@ContentLayout(resId = R.layout.fragment_eia_report_layout)
@SuppressLint("NonConstantResourceId")
class EIAReportFragment : BaseDiagFragment<IntActionCallback>(), EiaReportView {
    private lateinit var mScrollView: NestedScrollView
    private val tag: String = "TPMSMainFragment"
    /**
     * Reused across showEiaReport calls and cleared at the start of each one, so the adapter
     * receives only the latest report.
     */
    private var items: MutableList<Any> = ArrayList()
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: EiaReportAdapter
    /**
     * Builds a path in the PDF storage directory from the base name and a yyyyMMdd-HHmmss
     * timestamp of the current time. The result is nullable, and on null generatePDF creates no
     * manager.
     */
    private fun buildReportFilePath(baseName: String): String? {
        val currentTimeMillis = System.currentTimeMillis()
        val formatDate: String = DateUtils.formatDate(currentTimeMillis, "yyyyMMdd-HHmmss")
        val fileName = VersionUtils.joinNonEmpty("-", baseName, formatDate)
        return FileUtils.getUniqueFilePath(StorageUtil.getPdfDir(), fileName, ".pdf", 0)
    }

    private fun generatePDF(needShare: Boolean) {
        // Runs in the lifecycle scope, so the job is cancelled along with the fragment's
        // lifecycle. The bitmap capture stays in this main-thread context because it draws views,
        // and only the file work moves to IO.
        lifecycleScope.launch {
            mLoading.showSafely(parentFragmentManager)
            try {
                val bitmaps = splitIntoPages(mScrollView)
                // File writing runs on Dispatchers.IO. It returns the planned path even when no
                // manager was created, so the existence check below decides whether anything is
                // opened or shared.
                val generate = async(Dispatchers.IO) {
                    val path = buildReportFilePath("EIA_Report")
                    var pdfPath = path
                    var manager: DiagPdfReportManager? = null
                    if (path != null) {
                        manager = DiagPdfReportManager("EIA Report", path)
                    }
                    val bs = ReportImageUtils.getReportLogo(FXApplication.getContext())
                    // The same manager loads the logo, attaches the page event, opens the document
                    // and appends the page bitmaps, in that order. Each call is skipped when path
                    // was null. The logo size values are passed as given.
                    manager?.loadImageBytes(bs, 102.0f, 36.0f, false)
                    manager?.attachPageEvent()
                    manager?.openDocument()
                    manager?.appendBitmapImages(bitmaps)
                    pdfPath
                }
                val path = generate.await()
                // The loading dialog is dismissed once loading ends; the file is used only on a
                // non-empty path.
                mLoading.dismissAllowingStateLoss()
                if (!path.isNullOrEmpty()) {
                    val pdfFile = File(path)
                    if (pdfFile.exists()) {
                        // needShare is true when called from the Email button and false when
                        // called from the PDF button.
                        if (needShare) {
                            shareFile(pdfFile)
                        } else {
                            openPdfDisplay(pdfFile.name, path)
                        }
                    }
                }
            } catch (ex: Exception) {
                mLoading.dismissAllowingStateLoss()
                Logger.verbose(tag, "PDF generation error: ${ex.message}")
            }
        }
    }

    /**
     * desc  : 把截图转换成image转换成指定宽 和高 返回一个bitmap列表，分割的图片的宽 和高
     */
    private fun splitIntoPages(view: NestedScrollView): List<Bitmap?> {
        val scrollviewCount = view.childCount
        // The total height is the sum of the children's heights, not the scroll view's visible
        // height, so the capture covers content scrolled off screen. Each child gets a white
        // background so the ARGB_8888 bitmap has no transparent areas.
        var screenShotHeight = 0
        for (k in 0 until scrollviewCount) {
            screenShotHeight += view.getChildAt(k).height
            view.getChildAt(k).setBackgroundColor(Color.parseColor("#ffffff"))
        }

        val bitmap =
            Bitmap.createBitmap(view.width, screenShotHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the whole view into one tall bitmap, which is then sliced. Memory grows with
        // content height times width times 4 bytes.
        view.draw(canvas)

        /*** 按 1700 像素分页，整页个数 **/
        val count = screenShotHeight / 1700
        val remainder = screenShotHeight % 1700

        val bitmapList: MutableList<Bitmap?> = ArrayList()
        // Cuts pages of 1700 pixels from the top down, and the last page takes whatever is left.
        // For a height of 4000, count is 2 and the pages are 1700, 1700 and 600. For a height of
        // 3400, the third pass computes 0 and the loop breaks, leaving two full pages.
        for (i in 0..count) {
            val chunkHeight =
                if (screenShotHeight - (i + 1) * 1700 < 0) {
                    screenShotHeight - i * 1700
                } else {
                    1700
                }
            if (chunkHeight <= 0) {
                break
            }
            bitmapList.add(
                Bitmap.createBitmap(
                    bitmap,
                    0,
                    i * 1700,
                    view.width,
                    chunkHeight
                )
            )
        }
        return bitmapList
    }

    /**
     * Rebuilds the bottom bar from scratch on each call. With no buttons, the whole bar is hidden,
     * including the PDF and Email buttons. Otherwise PDF and Email come first, followed by one
     * button per entry. Does nothing when the bar is missing or the fragment is not visible.
     */
    override fun showLogs(mButtonArrays: MutableList<ButtonInfo>?) {
        if (bottomLayout != null && isVisible) {
            if (mButtonArrays == null || mButtonArrays.isEmpty()) {
                bottomLayout.visibility = View.GONE
            } else {
                bottomLayout.removeAllViews()
                bottomLayout.visibility = View.VISIBLE
                addButtons()
                // Presenter buttons keep their own ids and share buttonClickListener, which
                // forwards the clicked id to presenter.setMode.
                mButtonArrays.forEach { buttonInfo ->
                    val button: View = mButtonFactory.createNormalButton(
                        activity,
                        buttonInfo.id,
                        buttonInfo.label,
                        buttonInfo.isEnable,
                        false, buttonClickListener
                    )
                    bottomLayout.addView(button)
                }
            }
        }
    }

    private val mButtonFactory by lazy { ButtonFactory() }

    /**
     * Not cancelable, so the user cannot dismiss it while a PDF is being generated. It is closed
     * on both the success and failure paths of generatePDF.
     */
    private val mLoading by lazy {
        LoadingDialog.Builder(R.string.loading_info).setCancelable2(false).build()
    }

    private fun addButtons() {
        // Both fixed buttons use id -1 and have their own click handlers, so they never reach
        // presenter.setMode.
        val buttonPDF: View = mButtonFactory.createNormalButton(
            activity,
            -1,
            getString(R.string.title_data_pdf),
            true,
            true
        ) { v -> generatePDF(false) }
        bottomLayout.addView(buttonPDF)
        val buttonEmail: View = mButtonFactory.createNormalButton(
            activity,
            -1,
            getString(R.string.title_email),
            true,
            true
        ) { v -> generatePDF(true) }
        bottomLayout.addView(buttonEmail)
    }

    /**
     * Attaches the PDF and opens an email share. The recipient is empty for custom products and a
     * fixed support address otherwise. The subject comes from a string resource and the body is
     * empty.
     */
    fun shareFile(file: File) {
        val attachments = ArrayList<Uri>()
        attachments.add(EmailAttachment.create(context, file))
        var email = ""
        if (!ProductConfig2.getInstance().isCustomProduct()) {
            email = "support@company.example"
        }
        SystemUtils.shareByEmail(
            context,
            arrayOf(email),
            null,
            getString(R.string.title_mine_email),
            "",
            attachments,
            "com.android.email",
            getString(R.string.title_mine_choose_email_app)
        )
    }

    private val buttonClickListener: View.OnClickListener = View.OnClickListener { v ->
        presenter.setMode(
            v.id
        )
    }


    fun openPdfDisplay(fileName: String, filePath: String) {
        pushFragmentWithArgs(
            PDFDisplayFragment::class.java,
            true,
            PDFDisplayFragment.newArguments(fileName, filePath)
        )
    }

    /**
     * Flattens the report into one list in display order. It holds a header string, the vehicle
     * info list as a single entry, another header, each report group followed by its items, a
     * third header, and then the first selected option and the result items.
     */
    override fun showEiaReport(data: DiagEIAReportData.UIData) {
        items.clear()
        items.add("车型信息")
        val vehicleInfoBeans = data.vehicleInfoList
        if (vehicleInfoBeans != null) {
            // A date row with the current time is appended to the list held by data itself, not to
            // a copy.
            val vehicleInfoBean = VehicleInfoBean()
            vehicleInfoBean.label = "日期"
            vehicleInfoBean.value =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            vehicleInfoBeans.add(vehicleInfoBean)
            items.add(vehicleInfoBeans)
        }
        items.add("检测信息")
        val reportInfoList = data.reportInfoList
        if (reportInfoList != null) {
            for (reportInfoBean in reportInfoList) {
                items.add(reportInfoBean)
                val itemBeans = reportInfoBean.itemList
                if (itemBeans != null) {
                    for (itemBean in itemBeans) {
                        items.add(itemBean)
                    }
                }
            }
        }
        items.add("检测结果")
        val reportResultDetailsBean = data.resultBean
        if (reportResultDetailsBean != null) {
            var selectBean: SelectBean? = null
            val selectBeans: MutableList<SelectBean>? = reportResultDetailsBean.selectList
            // Only the first option with status 1 is shown. If no option has it, no option row is
            // added.
            if (selectBeans != null) {
                for (select in selectBeans) {
                    if (select.status == 1) {
                        selectBean = select
                        break
                    }
                }
            }
            if (selectBean != null) {
                items.add(selectBean)
            }
            val itemBeans: MutableList<ItemInfo> = reportResultDetailsBean.itemList
            for (itemBean in itemBeans) {
                items.add(itemBean)
            }
        }
        mAdapter.setItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.verbose("uiFragment", "当前页面： $tag")
        mScrollView = view.findViewById(R.id.scroll_view)
        mRv = view.findViewById(R.id.rv)

        // The adapter is created here, so calling showEiaReport before this point fails on the
        // uninitialized mAdapter.
        mAdapter = EiaReportAdapter(context)
        mRv.adapter = mAdapter
    }
}
