/*
 * Plain holder that puts one vehicle history record into a history tree along with its selected
 * flag. The node is a leaf, and both the record and the flag can be replaced after construction.
 * It gives a readable string form for logging.
 */
package com.raldarex.app.diag.beans.history.section;

import com.raldarex.db.bean.SimpleVehicleHistory;

import java.util.List;

import app.report.tree.TreeNode;

public class ItemNode extends TreeNode {
    private SimpleVehicleHistory simpleVehicleHistory;
    private boolean isSelect;

    public ItemNode(SimpleVehicleHistory simpleVehicleHistory, boolean isSelect) {
        this.simpleVehicleHistory = simpleVehicleHistory;
        this.isSelect = isSelect;
    }

    public SimpleVehicleHistory getSimpleVehicleHistory() {
        return simpleVehicleHistory;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSimpleVehicleHistory(SimpleVehicleHistory simpleVehicleHistory) {
        this.simpleVehicleHistory = simpleVehicleHistory;
    }

    /**
     * Builds the string from the record's own toString and the flag, for example
     * ItemNode{simpleVehicleHistory=..., isSelect=true}.
     */
    @Override
    public String toString() {
        return "ItemNode{" +
                "simpleVehicleHistory=" + simpleVehicleHistory +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Returns null to mark the node as a leaf that has no child list.
     */
    @Override
    public List getChildNode() {
        return null;
    }
}
