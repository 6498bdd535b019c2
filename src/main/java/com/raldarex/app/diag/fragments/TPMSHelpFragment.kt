/*
 * Shows a TPMS help page for one learn-info record. A caller passes UI data to showUiData, and the
 * fragment observes it once its view exists. On each value it extracts the first listed archive
 * into the app cache on an IO coroutine and hands the extracted paths to a list presenter. It then
 * binds the learn info and a page-scroll callback and stripes the visible rows. The extraction
 * folder is remembered so onDestroy can delete it, and any failure shows a single empty entry.
 */
package com.raldarex.app.diag.fragments

import app.diag.adapter.TpmsPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import color.ColorResolver
import com.blankj.utilcode.util.FileUtils
import com.raldarex.app.FXApplication
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R
import app.config2.AppFlags
import app.databinding.TpmsHelpBinding
import app.decoration.GridSpacingItemDecoration2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import router.RouterManager
import skin.util.applySkin
import java.io.File

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_tpms_help_layout)
class TPMSHelpFragment : BaseFragment() {

    /**
     * Set only after the archive's headers are read and hold entries; onDestroy deletes this
     * folder and clears the field.
     */
    private var extractPath: String? = null

    companion object {
        fun newInstance(): TPMSHelpFragment {
            return TPMSHelpFragment()
        }
    }

    /**
     * Observed against the view lifecycle in onViewCreated, so a value set before the view exists
     * is still delivered once it is created.
     */
    private val uiData = MutableLiveData<DiagTPMSData.UIData>()
    /**
     * Supplied by showUiData; onResume reskins it and then removes all its children.
     */
    private var container: LinearLayout? = null
    private var binding: TpmsHelpBinding? = null
    private fun stripeRows() {
        // Walks the siblings of supplyLayout, giving visible LinearLayout rows alternating
        // backgrounds so hidden rows don't break the pattern. With visible rows A and C and a
        // hidden B, A gets white and C gets f0f0f0.
        val tableLayout = binding?.supplyLayout?.parent as? ViewGroup ?: return // 获取TableLayout对象

        var rowIndex = 0 // 记录当前处理的行数
        for (i in 0 until tableLayout.childCount) {
            val view = tableLayout.getChildAt(i)
            if (view.visibility == View.VISIBLE) { // 只处理可见的数据行
                if (view is LinearLayout) {
                    // 根据行号设置背景色
                    val bgColorId = if (rowIndex % 2 == 0) R.color.white else R.color.color_f0f0f0
                    rowIndex++ // 更新行数计数器
                    view.setBackgroundResource(bgColorId) // 设置LinearLayout的背景色
                }
            }

        }
    }

    /**
     * A null or missing file shows one empty entry at once. Otherwise work runs on IO, and each
     * result is posted back to Main because showFileList touches binding.
     */
    private fun unzipFile(uri: File?) {
        if (uri != null && uri.exists()) {
            val fileList = ArrayList<String>()
            lifecycleScope.launch(Dispatchers.IO) {
                // 确定解压缩的目标路径
                val fileName = uri.name.removeSuffix(".zip")
                // 尝试使用此密码打开zip文件
                val zf = ZipFile(uri, ("examplevendor$fileName.$").toCharArray())
                // Any exception while reading headers counts the same as an archive with no
                // entries.
                val headerList = try { zf.fileHeaders } catch (e: Exception) { null }
                // An archive with no entries, or one whose headers can't be read, is shown like a
                // missing file, and extractPath stays unset, so onDestroy has nothing to clean up.
                if (headerList == null || headerList.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        showFileList(listOf(""))
                    }
                    return@launch
                }
                val extractPath =
                    File(FXApplication.getApplication().cacheDir, fileName).absolutePath
                // Stored before extraction, so a partly written folder is still removed in
                // onDestroy if extractAll fails.
                this@TPMSHelpFragment.extractPath = extractPath
                // One path per header, in header order; for example tires.zip with entry a.png
                // gives <cacheDir>/tires/a.png.
                for (header in headerList) {
                    fileList.add(extractPath + File.separator + header.fileName)
                }
                // 提取所有文件
                try {
                    zf.extractAll(extractPath)
                } catch (e: Exception) {
                    // On failure the archive is closed and one empty entry is shown, while
                    // extractPath stays set for cleanup.
                    zf.close()
                    withContext(Dispatchers.Main) {
                        showFileList(listOf(""))
                    }
                    return@launch
                }
                zf.close()
                withContext(Dispatchers.Main) {
                    showFileList(fileList)
                }
            }
        } else {
            showFileList(listOf(""))
        }
    }


    fun showUiData(uiData: DiagTPMSData.UIData, container: LinearLayout?) {
        this.uiData.value = uiData
        this.container = container
    }

    private fun showFileList(list: List<String>) {
        // Does nothing until onCreateView has set binding.
        if (binding != null) {
            val presenter = TpmsPresenter(list)
            presenter.setOnItemChildClickListener { adapter, v, position ->
                when (v.id) {
                    // Opens the picture viewer with the whole list and the tapped position, then
                    // sets AppFlags.enabled.
                    R.id.iv_pic -> {
                        RouterManager.getInstance().build("/app/ShowPictureActivity")
                            .withStringArrayList("picList", ArrayList(list))
                            .withInt("position", position)
                            .withBoolean("fromTS", true)
                            .navigation()
                        AppFlags.enabled = true
                    }
                }
            }
            binding?.setPresenter(presenter)
        }
    }

    /**
     * Used as the binding's update action: true scrolls one item past the first visible one and
     * false scrolls one item back.
     */
    private class PageScrollCallback(private val binding: TpmsHelpBinding) : (Boolean) -> Unit {
        private fun scrollToAdjacentPage(next: Boolean) {
            val layoutManager =
                binding.recyclerView.layoutManager as? LinearLayoutManager
                    ?: return
            val currentPosition = layoutManager.findFirstVisibleItemPosition()
            val targetPosition = if (next) currentPosition + 1 else currentPosition - 1
            // Going past the last item does nothing. With 3 items and the first visible at 2, next
            // gives 3 and returns.
            if (targetPosition >= (binding.recyclerView.adapter?.itemCount ?: 0)) {
                // 没有更多页
                return
            }
            // A target before the start is clamped, so going back from 0 gives -1 and scrolls to
            // 0.
            binding.recyclerView.smoothScrollToPosition(if (targetPosition < 0) 0 else targetPosition)
        }

        override fun invoke(next: Boolean) {
            scrollToAdjacentPage(next)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<TpmsHelpBinding>(inflater, R.layout.fragment_tpms_help_layout, container, false)
        return binding?.root
    }

    /**
     * Deletes the extraction folder only when the fragment itself is destroyed, not when its view
     * is.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        extractPath?.let {
            FileUtils.delete(it)
            extractPath = null
        }
    }

    override fun onResume() {
        super.onResume()
        container?.let {
            it.applySkin(context)
        }
        container?.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiData.observe(viewLifecycleOwner) { data ->
            data.learnInfo?.let { info ->
                val file = info.filePath?.takeIf { it.isNotEmpty() }
                    ?.let { File(it.first()) }
                // Only the first entry of filePath is used; a null or empty list yields a null
                // file and so an empty entry.
                unzipFile(file)
                binding?.let {
                    it.setUpdateAction(PageScrollCallback(it))
                    it.setLearnInfo(info)
                    // The spacing uses a transparent colour, so items are separated only by a gap
                    // of this width.
                    val lineWidth: Int = resources.getDimensionPixelSize(R.dimen.dp_2_5)
                    @ColorInt val color = ColorResolver.getColor(
                        context,
                        R.color.transparent
                    )

                    val decoration = GridSpacingItemDecoration2(0, lineWidth, color, false)
                    it.setItemDecoration(decoration)
                    // Flushes the bindings so row visibility is applied before stripeRows counts
                    // the visible rows.
                    it.executePendingBindings()

                }
                stripeRows()
            }

        }
    }


}
