/*
 * Holds Compose snapshot state for a list of OBD functions and a selected index, and maps function
 * ids to text and icon resources. getFunctionText and getFunctionIcon scan the OBDFunEnum entries
 * for a matching id and fall back to fixed resources. selectFunction looks up the function in the
 * current diagnostic presenter's menu, not in functionItems, and sends its id back through
 * buttonClickReply.
 */
package com.raldarex.foxscan.phone.vm;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.diag.presenters.OBDFunAppPresenter;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.util.DiagnoseUIControl;
import com.raldarex.foxscan.phone.util.OBDFunEnum;

import mvp.DiagPresenter;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import action.log.ActionLogger;


/**
 * OBD functions viewmodel
 */
public final class OBDFunctionViewModel extends ViewModel {
    /**
     * Snapshot list, so Compose readers recompose when setFunctionItems replaces its contents.
     */
    public final SnapshotStateList<OBDFunAppDiagData.Function> functionItems = SnapshotStateKt.mutableStateListOf();
    /**
     * The selected index starts at 0.
     */
    public final MutableState selectedIndex = SnapshotStateKt.mutableStateOf(Integer.valueOf(0), SnapshotStateKt.structuralEqualityPolicy());

    public final SnapshotStateList<OBDFunAppDiagData.Function> getFunctionItems() {
        return this.functionItems;
    }


    public final void setFunctionItems(List items) {
        // A null or empty list is ignored and the previous items stay. Otherwise the old items are
        // cleared and replaced in order.
        if (items == null || items.isEmpty()) return;
        functionItems.clear();
        functionItems.addAll(items);
    }

    public final int getFunctionText(int functionId) {
        Object found = null;
        // Linear scan that takes the first entry whose id matches. An id with no entry returns
        // R.string.unknown_error_code instead of throwing.
        Iterator iterator = OBDFunEnum.getEntries().iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((OBDFunEnum) element).getFunctionId() == functionId) {
                found = element;
                break;
            }
        }
        OBDFunEnum entry = (OBDFunEnum) found;
        return entry != null ? entry.getResText() : R.string.unknown_error_code;
    }

    public final int getFunctionIcon(int functionId) {
        Object found = null;
        Iterator iterator = OBDFunEnum.getEntries().iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((OBDFunEnum) element).getFunctionId() == functionId) {
                found = element;
                break;
            }
        }
        OBDFunEnum entry = (OBDFunEnum) found;
        // Unknown ids fall back to R.drawable.icon_datastream_phone, so callers get a drawable id
        // either way.
        return entry != null ? entry.getResImg() : R.drawable.icon_datastream_phone;
    }

    public final void selectFunction(int functionId) {
        DiagPresenter presenter = DiagnoseUIControl.INSTANCE.getPresenter();
        // Any other presenter type, including null, leaves the call with no effect.
        if (!(presenter instanceof OBDFunAppPresenter)) {
            return;
        }
        OBDFunAppPresenter obd = (OBDFunAppPresenter) presenter;
        OBDFunAppDiagData obddata = (OBDFunAppDiagData) obd.getDiagData();
        List menu = null;
        // A null diag data, UI data or function list at any step ends the call without replying.
        if (obddata != null) {
            OBDFunAppDiagData.UIData uiData = obddata.getUIData();
            if (uiData != null) {
                menu = uiData.getFunctionList();
            }
        }
        if (menu == null) {
            return;
        }
        OBDFunAppDiagData.Function target = null;
        // The id match is tried first, so a value that is both a valid id and a valid position
        // picks the function with that id.
        Iterator iterator = menu.iterator();
        while (iterator.hasNext()) {
            OBDFunAppDiagData.Function candidate = (OBDFunAppDiagData.Function) iterator.next();
            if (candidate.getFunctionId() == functionId) {
                target = candidate;
                break;
            }
        }
        // No function with this id: treat the value as a position in the list
        if (target == null && 0 <= functionId && functionId < menu.size()) {
            // For example, with three functions whose ids are 10, 11 and 12, an input of 2 matches
            // no id and selects the third entry, while 5 is out of range and does nothing.
            target = (OBDFunAppDiagData.Function) menu.get(functionId);
        }
        if (target == null) {
            return;
        }
        // Sends the matched function's own id, not the raw argument, wrapped as one Long in a
        // list. With the positional fallback, input 2 sends id 12.
        List arrays = CollectionsKt.mutableListOf(new Long[]{(long) target.getFunctionId()});
        obd.buttonClickReply(arrays, true);
        // Logging happens after the reply and uses the function's label.
        ActionLogger.logEntry("OBD", target.getLabel());
    }
}
