package com.raldarex.updatemodule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ModuleRegistry
import app.state.InputWatcherManager
import app.update.ui.UpdateAdapter
import app.update.ui.UpdateListener
import app.update3.UpdatePresenter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.updatemodule.UpdateLayouts
import com.raldarex.updatemodule.UpgradeViewModel
import com.raldarex.updatemodule.ViewIdResources
import com.raldarex.webservice.model.UpdateBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One tab of the update screen: the packages waiting to be installed, or those already
 * installed ([newInstance] type). The rows are [UpdateAdapter]'s; downloads and installs run
 * through the screen's shared [UpgradeViewModel], whose changes redraw the rows; a row installed is
 * posted for the screen to move to the installed tab. While shown, the tab shows only the rows the
 * screen's search text matches.
 */
class UpdateFragment : Hilt_BaseFragment<UpdatePresenter>(), UpdateListener, ModuleRegistry {

    /** The rows of this tab. */
    val datas: MutableList<UpdateBean> = CopyOnWriteArrayList()
    var adapter: UpdateAdapter? = null
        private set
    private var searchKey: String? = null

    private val sharedModel: UpgradeViewModel by activityViewModels()

    fun getViewModel(): UpgradeViewModel? = if (activity == null) null else sharedModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(UpdateLayouts.module_update_fragment_update, container, false)
        adapter = UpdateAdapter(requireContext(), arguments?.getString(KEY_TYPE) ?: TYPE_WAITING).also {
            it.setListener(this)
            it.setItems(datas)
        }
        view.findViewById<RecyclerView>(ViewIdResources.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UpdateFragment.adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedModel.notifyDataChangedState.observe(viewLifecycleOwner) { adapter?.notifyDataSetChanged() }
        sharedModel.indexChangedState.observe(viewLifecycleOwner) { softId ->
            val index = adapter?.getItems()?.indexOfFirst { it.softID == softId } ?: -1
            if (index >= 0) adapter?.notifyItemChanged(index)
            datas.firstOrNull { it.softID == softId && it.state == UpdateBean.STATE.INSTALL_OK }
                ?.let { LiveEventBus.get<UpdateBean>(LiveEventBusKeys.downloadingToDownloadedEvent).post(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        InputWatcherManager.getInstance().addListener(this)
    }

    override fun onPause() {
        super.onPause()
        InputWatcherManager.getInstance().removeListener(this)
    }

    override fun isModuleActive(moduleName: String?) = "ID_UPDATE_MODULE_SEARCH" == moduleName

    /** Shows the rows that [text] matches (all of them for no text). */
    override fun removeModule(text: String?) {
        searchKey = text
        adapter?.setItems(datas.filter { it.isFilter(text) })
    }

    /** Shows [list] as the rows of this tab. */
    fun setDatasAndRefresh(list: List<UpdateBean>) {
        datas.clear()
        datas.addAll(list)
        removeModule(searchKey)
    }

    /** Hands [list] to the view model, which downloads and installs from it. */
    fun setDatasToModel(list: List<UpdateBean?>) {
        getViewModel()?.modifyUpdates(list.toMutableList())
    }

    /** Rows not installed go back to "not downloaded", as after every download was stopped. */
    fun resetDownloadState() {
        for (bean in datas) {
            if (bean.state != UpdateBean.STATE.INSTALL_OK) bean.state = UpdateBean.STATE.NOT_DOWNLOAD
        }
        adapter?.notifyDataSetChanged()
    }

    /** Whether a row of this tab is still waiting, downloading or installing. */
    fun hasDownloading(): Boolean = datas.any {
        it.state == UpdateBean.STATE.DOWNLOAD_WAITING || it.state == UpdateBean.STATE.DOWNLOADING ||
            it.state == UpdateBean.STATE.INSTALLING
    }

    /** The row whose version id, or default-language version id, is [id]. */
    fun findByDefaultLanguage(list: List<UpdateBean>?, id: String): UpdateBean? = list?.firstOrNull {
        it.versionID.toString() == id || it.defaultLanguageVersionId.toString() == id
    }

    override fun onInstallClick(position: Int) {
        val bean = adapter?.getItems()?.getOrNull(position) ?: return
        bean.isSelect = !bean.isSelect
        adapter?.notifyItemChanged(position)
        getViewModel()?.modifyIvCheckAll(datas.all { it.isSelect })
    }

    override fun onActionClick(position: Int) {
        val bean = adapter?.getItems()?.getOrNull(position) ?: return
        when (bean.state) {
            UpdateBean.STATE.INSTALL_OK, UpdateBean.STATE.INSTALLING -> {}
            UpdateBean.STATE.DOWNLOAD_WAITING, UpdateBean.STATE.DOWNLOADING -> getViewModel()?.stopBeanDownload(bean)
            else -> getViewModel()?.downloadOne(position, bean)
        }
    }

    companion object {
        private const val KEY_TYPE = "type"
        private const val TYPE_WAITING = "WAITING_FOR_INSTALLATION"

        /** [type] is "WAITING_FOR_INSTALLATION" or "ALREADY_INSTALLED". */
        @JvmStatic
        fun newInstance(type: String): UpdateFragment = UpdateFragment().apply { arguments = bundleOf(KEY_TYPE to type) }
    }
}
