/*
 * Lets the user choose up to three functions to pin and stores their IDs in KvStore as a
 * comma-separated string. The full function list arrives from the router as funList. The pinned
 * list holds copies that carry only the ID and label, while the originals carry isSelect so the
 * full list can mark what is pinned. The first tap on the right-hand text switches into edit mode,
 * and a second tap saves and closes the screen. Outside edit mode, tapping any item opens that
 * function through the current presenter.
 */
package com.raldarex.foxscan.phone.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.adapter.HomeFunctionEditAdapter
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import app.decoration.DividerItemDecoration
import app.storage.KvStore
import ui.ToastHelper

@Route(path = "/phoneapp/HomeFunctionEditActivity")
class HomeFunctionEditActivity :BasePhoneActivity() {

    /**
     * False while browsing, when taps open functions. Nothing here sets it back to false; saving
     * ends the activity instead.
     */
    var editMode = false

    private var pinnedAdapter:HomeFunctionEditAdapter? = null
    private var functionAdapter:HomeFunctionEditAdapter? = null

    /**
     * Filled by the ARouter inject in initView from the "FUNCTION" extra. It must be non-null by
     * the time functionAdapter is built, which uses !!.
     */
    @JvmField
    @Autowired(name = "FUNCTION")
    var funList: ArrayList<OBDFunAppDiagData.Function>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_home_function_edit_layout
    }

    override fun initView(view: View) {
        // Must run before funList is read below.
        ARouter.getInstance().inject(this)

        funClVisible(true)
        funcIvBackgroundResource(R.drawable.ic_function_edit_phone)
        setRightText(getString(R.string.edit))
        setRightTextVisible(true)
        addFuncClClick(
            object : BasePhoneActivity.FuncClickListener {
                override fun onClick() {
                    if (!editMode){
                        editMode = true
                        setRightText(getString(R.string.save))
                        refreshAdapters()
                    } else {
                        pinnedAdapter?.let {
                            // With nothing pinned the user gets a toast and stays in edit mode.
                            if (it.data.size <= 0){
                                ToastHelper.showLongMessage(this@HomeFunctionEditActivity, getString(R.string.select_one_item_pin_to_top))
                            } else if (it.data.size <= 3){
                                //保存
                                val saveSelectedFunctions: MutableList<OBDFunAppDiagData.Function> = it.data
                                // Keeps the pinned order; pinned functions 3, 0 and 6 are stored
                                // as "3,0,6".
                                val recordDiagIds = ArrayList<Int>()
                                for (function in saveSelectedFunctions) {
                                    recordDiagIds.add(function.functionId)
                                }
                                KvStore.getKv().putString(
                                    "RECORD_FAULT_DETECTION_ACT_ID_PHONE",
                                    recordDiagIds.joinToString(",")
                                )
                                finish()
                            }
                        }
                    }
                }
            }

        )

        // A missing or empty value falls through to the default picks below.
        val diagIds = KvStore.getKv().getString("RECORD_FAULT_DETECTION_ACT_ID_PHONE", "")
        val selectedFunction = ArrayList<OBDFunAppDiagData.Function>()
        if (diagIds.isNullOrEmpty()) {
            // When funList is null, nothing is preselected.
            funList?.let {
                //默认选中功能ID为0、3、6的功能
                val defaultFunList = it.filter { function ->
                    function.functionId == 0 || function.functionId == 3 || function.functionId == 6
                }
                // Copies only the ID and label, so the pinned entries are separate objects from
                // those in funList.
                for (memberData in defaultFunList){
                    val function = OBDFunAppDiagData.Function()
                    function.functionId = memberData.functionId
                    function.label = memberData.label
                    selectedFunction.add(function)
                }
            }
        } else {
            // For "6,2,x", IDs 6 and 2 are looked up. "x" parses to null and matches nothing, and
            // IDs absent from funList are dropped.
            val diagIdList = diagIds.split(",")
            for(diagId in diagIdList){
                val function = funList?.find { it.functionId == diagId.toIntOrNull() }
                if (function != null){
                    val clone = OBDFunAppDiagData.Function()
                    clone.functionId = function.functionId
                    clone.label = function.label
                    selectedFunction.add(clone)
                }
            }
        }
        val selectedFunctionIds = selectedFunction.map { it.functionId }
        // Marks the originals so the full list shows which functions are pinned. Items not pinned
        // keep whatever isSelect they arrived with.
        funList?.forEach {
            if (selectedFunctionIds.contains(it.functionId)){
                it.isSelect = true
            }
        }
        refreshAdapters()

        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val fixRecyclerView = findViewById<RecyclerView>(R.id.rv1)
        val functionRecyclerView = findViewById<RecyclerView>(R.id.rv2)

        fixRecyclerView.addItemDecoration(
            DividerItemDecoration(
                Color.parseColor("#F0F0F0"),
                2,
                0,
                spacing
            )
        )
        // editMode is still false here, so both adapters start in browse mode.
        pinnedAdapter = HomeFunctionEditAdapter(selectedFunction, editMode, false)
        functionAdapter = HomeFunctionEditAdapter(funList!!, editMode, true)
        // In browse mode this opens the function; in edit mode it unpins the item and clears the
        // flag on its original.
        pinnedAdapter?.setOnItemClickListener { adapter, view, position ->
            pinnedAdapter?.let{
                val data = it.getItem(position)
                if (data is OBDFunAppDiagData.Function) {
                    if (!editMode) {
                        //点击直接进入功能区
                        openFunction(data.functionId)
                        return@setOnItemClickListener
                    }

                    //移除当前所选中的功能
                    it.removeAt(position)
                    //更新功能区的数据，把对应的功能取消选中
                    val index = functionAdapter?.data?.withIndex()?.filter {
                        it.value.functionId == data.functionId
                    }?.map { it.index to it.value }
                    index?.let{ list ->
                        functionAdapter?.let {
                            list[0].let { pair ->
                                pair.second.isSelect = false
                                functionAdapter?.setData(
                                    pair.first,
                                    pair.second
                                )
                            }
                        }
                        // Re-evaluates the cap, so the full list becomes selectable again once
                        // fewer than three are pinned.
                        refreshAdapters()
                    }
                }
            }
        }
        fixRecyclerView.setAdapter(pinnedAdapter)
        functionRecyclerView.addItemDecoration(
            DividerItemDecoration(
                Color.parseColor("#F0F0F0"),
                2,
                0,
                spacing
            )
        )
        // In edit mode, a tap on an unpinned function appends a copy of it to the pinned list.
        functionAdapter?.setOnItemClickListener { adapter, view, position ->
            functionAdapter?.let { adapter ->
                val data = adapter.getItem(position)
                if (data is OBDFunAppDiagData.Function) {
                    if (!editMode) {
                        //点击直接进入功能区
                        openFunction(data.functionId)
                        return@setOnItemClickListener
                    }
                    // Enforces the limit of three pinned items.
                    if (pinnedAdapter?.data?.size == 3){
                        return@setOnItemClickListener
                    }
                    // A function that is already pinned is not added twice.
                    if (data.isSelect){
                        return@setOnItemClickListener
                    }
                    data.isSelect = true
                    // Adds a fresh copy so that the isSelect flag stays only on the original.
                    pinnedAdapter?.addData(OBDFunAppDiagData.Function().apply {
                        this.functionId = data.functionId
                        this.label = data.label
                    })
                    functionAdapter?.setData(position, data)
                    refreshAdapters()
                }
            }
        }
        functionRecyclerView.setAdapter(functionAdapter)
    }

    /**
     * The pinned list is always selectable in edit mode; the full list stops being selectable once
     * three are pinned. Both lists are redrawn in full.
     */
    private fun refreshAdapters(){
        if (editMode) {
            pinnedAdapter?.selectMode = true
            pinnedAdapter?.let{
                functionAdapter?.selectMode = it.data.size != 3
            }
        } else {
            pinnedAdapter?.selectMode = false
            functionAdapter?.selectMode = false
        }
        pinnedAdapter?.notifyDataSetChanged()
        functionAdapter?.notifyDataSetChanged()
    }

    /**
     * Looks up the presenter's current function list by ID first and falls back to using the ID as
     * a position. For example, if ID 3 is absent, the element at index 3 is used. The chosen
     * function's ID is sent back as a one-element list.
     */
    private fun openFunction(functionId: Int){
        val presenter = DiagnoseUIControl.presenter
        // With any other presenter type the tap is ignored.
        if (presenter !is OBDFunAppPresenter) {
            return
        }
        val functionList =
        (presenter.diagData as OBDFunAppDiagData?)?.getUIData()?.getFunctionList()
        val targetFunction =
            functionList?.firstOrNull { it.functionId == functionId }
                ?: functionList?.getOrNull(functionId)

        if (targetFunction == null || functionList == null) {
            return
        }

        presenter.buttonClickReply(mutableListOf(targetFunction.functionId.toLong()), true)
    }
}
