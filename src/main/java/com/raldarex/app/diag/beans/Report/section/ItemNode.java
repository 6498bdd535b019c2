/*
 * Plain holder that puts one diagnostic report record into a report tree along with its selected
 * flag. The node is a leaf, and its flag can be changed after construction.
 */
package com.raldarex.app.diag.beans.Report.section;

import com.raldarex.db.bean.DiagReportBean;

import java.util.List;

import app.report.tree.TreeNode;

public class ItemNode extends TreeNode {
    private DiagReportBean diagReportBean;
    private boolean isSelect;


    public ItemNode(DiagReportBean diagReportBean, boolean isSelect) {
        this.diagReportBean = diagReportBean;
        this.isSelect = isSelect;
    }

    public DiagReportBean getDiagReportBean() {
        return diagReportBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDiagReportBean(DiagReportBean diagReportBean) {
        this.diagReportBean = diagReportBean;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns null to mark the node as a leaf that has no child list.
     */
    @Override
    public List getChildNode() {
        return null;
    }
}
