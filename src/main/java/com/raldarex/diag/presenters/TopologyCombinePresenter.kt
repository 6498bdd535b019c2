/*
 * Presents a vehicle topology view together with per-system scan results. The first data round
 * that carries a readable config file builds a filtered topology config from it and hands it to an
 * IteratorResultView; later rounds merge their items into the stored itemInfos by id. Each applied
 * round then colours every system and maps the overall status to a TopologyUIState emitted on
 * stateFlow, which also switches isTopologyScanning. User selections become replies, and one kind
 * may wait in pendingReply until handleData runs next.
 */
package com.raldarex.diag.presenters

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import base.BaseDiagPresenter
import com.raldarex.common.utils.CollectionUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.diag.datas.TopologyCombineData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.base.BaseReplyData
import com.raldarex.diag.datas.replays.ButtonReplyData
import com.raldarex.diag.datas.replays.TopologyReplyData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.ui.callbacks.IteratorResultView
import app.ui.callbacks.TopologyView
import java.io.File

open class TopologyCombinePresenter : BaseDiagPresenter(), TopologyView {
    /**
     * replay = 1 lets a collector that subscribes late still receive the latest state.
     */
    private val stateFlow = MutableSharedFlow<TopologyEventData>(replay = 1)

    override fun getState(): SharedFlow<TopologyEventData> = stateFlow

    private var pendingReply: BaseReplyData<*>? = null
    private var itemInfos: MutableList<TopologyCombineData.ItemInfo>? = null

    /**
     * Starts true so data rounds refresh the view before any status arrives; updateUi sets it
     * false for every overall status except 2 and 3.
     */
    private var isTopologyScanning = true

    private var configLoaded: Boolean = false

    override fun modifyState(state: TopologyEventData) {
        // Emits from a coroutine in viewModelScope because emit is a suspending call.
        viewModelScope.launch {
            stateFlow.emit(state)
        }
    }

    override fun onViewCreated() {

    }

    override fun onDiagData(data: BaseDiagData<*>) {
        data as TopologyCombineData
        applyData(data)
    }

    override fun handleBaseData(data: BaseDiagData<*>) {
        data as TopologyCombineData
        handleData(data)
    }

    override fun onBack(): Boolean {
        data?.let { data ->
            data as TopologyCombineData
            // The back reply is sent immediately, before the base class handles back.
            ButtonReplyData.replyBack(data.uiDataType, data.uiVisualId, data.uiData.subVisualId)
        }
        return super.onBack()
    }

    open fun handleData(data: TopologyCombineData) {
        // This reaches BaseDiagPresenter's handleBaseData, not the override above, so it does not
        // loop back here.
        super.handleBaseData(data)
        if (isUpdating) {
            return
        }
        if (sendPendingReply()) {
            return
        }
        // Once the overall status is no longer scanning, rounds stop refreshing the view.
        if (!isTopologyScanning) {
            return
        }

        refreshView()
    }

    open fun applyData(data: TopologyCombineData?) {
        if (data == null) return
        data.uiData?.let { uiData ->
            (view as IteratorResultView).showUIData(uiData.status, uiData)


            val fileName = uiData.getPath()
            // Without a config path, an existing file and non-empty content, the round ends before
            // updateUi, so item statuses are not shown.
            if (fileName.isNullOrEmpty()) return
            val file = File(uiData.getPath())
            if (file.exists() && file.isFile) {
                val content = StorageUtil.readFileToString(file.absolutePath)
                if (TextUtils.isEmpty(content)) {
                    return
                }
                // The topology config is built only on the first round that gets here; from then
                // on rounds only merge item data.
                if (!configLoaded) {
                    // itemInfos keeps this round's list as the base that later rounds merge into.
                    itemInfos = uiData.itemInfoList
                    configLoaded = true
                    val finalObject = JSONObject()
                    val originalObject = JSONObject(content)
                    val visibleSystemObject = JSONObject()
                    val systemConfigs =
                        originalObject.optJSONObject("system_configs") ?: return
                    val filteredConfigs = JSONObject()
                    uiData.itemInfoList.forEach {
                        val system = it.systemName
                        val titleObject = JSONObject()
                        titleObject.put("name", it.systemName)
                        visibleSystemObject.put(system, titleObject)
                        // Configs are re-keyed from systemID to systemName; org.json's put with a
                        // null value removes the key, so a system with no config under its ID
                        // stays visible but has no config entry, and two items with the same name
                        // keep the last one.
                        filteredConfigs.put(
                            it.systemName,
                            systemConfigs.optJSONObject(it.systemID)
                        )
                    }
                    // An OBD entry is added only when systemOBD is non-empty; its config wraps the
                    // array under position, and its title object maps OBD to OBD rather than using
                    // a name key.
                    originalObject.optJSONArray("systemOBD")?.let { systemOBD ->
                        if (systemOBD.length() > 0) {
                            val configOBD = JSONObject()
                            configOBD.put("position", systemOBD)
                            filteredConfigs.put("OBD", configOBD)
                            val systemTitle = JSONObject()
                            systemTitle.put("OBD", "OBD")
                            visibleSystemObject.put("OBD", systemTitle)
                        }
                    }
                    // 隐藏其它系统
                    finalObject.put("VISIBLE_SYSTEM", visibleSystemObject)
                    originalObject.put("system_configs", filteredConfigs)
                    // Any canvas_configs from the file is replaced by a fixed vertical 1280 by 450
                    // canvas with a 13 by 13 grid.
                    val canvas = JSONObject()
                    canvas.put("orientation", "Vertical")
                    val canvasSize = JSONObject()
                    canvasSize.put("width", 1280)
                    canvasSize.put("height", 450)
                    canvas.put("size", canvasSize)
                    val grid = JSONObject()
                    grid.put("row", 13)
                    grid.put("column", 13)
                    canvas.put("grid", grid)
                    originalObject.put("canvas_configs", canvas)

                    finalObject.put("WHOLE_CONFIG", originalObject)
                    (view as IteratorResultView).loadSystem(
                        originalObject.toString(),
                        visibleSystemObject.toString()
                    )
                    // optJSONObject returns null when bus_configs is absent; an empty object
                    // stands in so keys() yields no systems.
                    val busObject = originalObject.optJSONObject("bus_configs") ?: JSONObject()
                    val systems = busObject.keys()
                    (view as IteratorResultView).showIterator(systems)
                } else {
                    // Incoming items are matched to stored ones through isSameItem, that is by id.
                    CollectionUtils.mergeReplacing<TopologyCombineData.ItemInfo>(
                        itemInfos,
                        uiData.itemInfoList,
                        ::isSameItem
                    )
                }
                // updateUi gets this round's item list, not the merged itemInfos.
                updateUi(uiData.status, uiData.itemInfoList)
            }
        }
    }

    override fun updateSelection(index: Int?, system: List<Long>?) {
        if (system.isNullOrEmpty())
            return // 参数有误

        // Only this one index value is deferred, and only while a scan runs and no update is in
        // progress; handleData sends it on its next round, while other calls reply at once.
        if (null != index && 2147483635 == index && (!isUpdating && isTopologyScanning)) {
            // 扫描中推迟回复
            pendingReply = TopologyReplyData.clickButton(
                "TOPOLOGY", visualId, subVisualId,
                index, system
            )
        } else {
            TopologyReplyData.clickButton(
                "TOPOLOGY", visualId, subVisualId,
                index, system
            )
                .replyToSTD()
        }
    }

    /**
     * Returns null until the first config round sets itemInfos. With no names it returns the ids
     * of all items that have DTCs; otherwise each name adds the id of the first item with that
     * name and DTCs, so repeated names give repeated ids.
     */
    override fun filterTopology(checkedValue: List<String?>?): List<Long>? {
        val result: MutableList<Long> = ArrayList<Long>()
        val infos: MutableList<TopologyCombineData.ItemInfo> = itemInfos ?: return null
        if (checkedValue.isNullOrEmpty()) {
            infos.forEach { info ->
                if (!info.dtcItemInfoList.isNullOrEmpty()) {
                    result.add(info.id)
                }
            }
            return result
        }
        checkedValue.forEach { name ->
            infos.firstOrNull {
                it.systemName == name && !it.dtcItemInfoList.isNullOrEmpty()
            }?.let {
                result.add(it.id)
            }
        }
        return result
    }

    /**
     * Redraws from the stored itemInfos with the last round's status; a null status yields the
     * INIT state.
     */
    override fun reloadTopology() {
        // 展示
        val data = data as TopologyCombineData?
        val uiStatus = data?.uiData?.status
        updateUi(uiStatus, itemInfos)
    }

    /**
     * Same lookup as filterTopology without the DTC condition: no names means every stored id.
     */
    override fun mergeTopology(checkedValue: List<String?>?): List<Long>? {
        val result: MutableList<Long> = ArrayList<Long>()
        val infos: MutableList<TopologyCombineData.ItemInfo> = itemInfos ?: return null
        if (checkedValue.isNullOrEmpty()) {
            infos.forEach {
                result.add(it.id)
            }
            return result
        }
        checkedValue.forEach { name ->
            infos.firstOrNull {
                it.systemName == name
            }?.let {
                result.add(it.id)
            }
        }
        return result
    }

    override fun showTopology(checkedValue: List<Long>?) {
        if (checkedValue.isNullOrEmpty())
            return
        TopologyReplyData.entrySystem(
            "TOPOLOGY", visualId, subVisualId,
            checkedValue
        )
            .replyToSTD()
    }

    override fun findItemInfo(name: String): TopologyCombineData.ItemInfo? {
        return this.itemInfos?.firstOrNull {
            it.systemName == name
        }
    }

    fun updateUi(status: Int?, itemInfos: MutableList<TopologyCombineData.ItemInfo>?) {
        // Item status s picks index s + 1: status 2 gives FAILED text with colour #636363, and
        // status -1 gives empty text and no colour. Status 1 is green without DTCs and #FF0000
        // with any, and values outside -1..2 give null text and colour.
        val failedArr = arrayOf("", "SCANNING", "SUCCESS", "FAILED")
        val colorArr = arrayOf(null, "#83C6C2", "#56CA3A", "#636363")
        val dtcColor = "#FF0000"

        var totalFaultCount = 0
        itemInfos?.forEach { info ->
            val infoStatus = info.status

            val color = when (infoStatus) {
                1 -> if (info.dtcItemInfoList.isNullOrEmpty()) colorArr[2] else dtcColor
                in -1..2 -> colorArr[infoStatus + 1]
                else -> null
            }
            val dtcList = info.dtcItemInfoList
            // Items with a null DTC list add nothing to the fault count.
            totalFaultCount += dtcList?.size ?: 0
            val statusText = if (infoStatus in -1..2) failedArr[infoStatus + 1] else null
            (view as IteratorResultView).showDialogDetails(
                statusText, info.systemName, color, dtcList?.size
            )
        }
        // Overall status 2 or 3 keeps scanning; 1 completes with the summed fault count; 0 pauses;
        // anything else, including null, is INIT.
        if (2 == status || 3 == status) {
            isTopologyScanning = true
            modifyState(
                TopologyEventData(
                    state = TopologyUIState.SCANNING
                )
            )
        } else if (1 == status) {
            isTopologyScanning = false
            modifyState(
                TopologyEventData(
                    dtcCount = totalFaultCount,
                    state = TopologyUIState.COMPLETE
                )
            )
            (view as IteratorResultView).showDialogDetails("COMPLETED", null, null, null)
        } else if (0 == status) {
            isTopologyScanning = false
            modifyState(TopologyEventData(state = TopologyUIState.PAUSED))
            (view as IteratorResultView).showDialogDetails("PAUSED", null, null, null)
        } else {
            isTopologyScanning = false
            modifyState(TopologyEventData(state = TopologyUIState.INIT))
            (view as IteratorResultView).showDialogDetails("INIT", null, null, null)
        }
    }

    /**
     * Returns true when a deferred reply was sent and cleared, which makes handleData skip the
     * rest of its round.
     */
    fun sendPendingReply(): Boolean {
        if (pendingReply != null) {
            pendingReply!!.replyToSTD()
            pendingReply = null
            return true
        }
        return false
    }

    companion object {
        fun isSameItem(
            exist: TopologyCombineData.ItemInfo?,
            another: TopologyCombineData.ItemInfo?
        ): Boolean {
            // A null on either side never matches, so such entries are never treated as the same
            // item.
            if (exist != null && another != null) {
                return exist.id == another.id
            }
            return false
        }
    }
}
