/*
 * Wraps one user complaint as a tree list node that carries its own selected and expanded flags
 * alongside it.
 */
package app.feedback.ui;

import com.raldarex.db.bean.UserComplaint;

import java.util.List;

import app.report.tree.TreeNode;

public class ComplaintNode extends TreeNode {

    public UserComplaint complaint;
    public boolean select;
    /**
     * Starts false; only setExpanded changes it.
     */
    public boolean expanded;

    public ComplaintNode(UserComplaint complaint, boolean select) {
        this.complaint = complaint;
        this.select = select;
    }

    public UserComplaint getComplaint() {
        return complaint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List getChildNode() {
        return null;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "ItemNode{" +
                "complaint=" + complaint +
                ", isSelect=" + select +
                '}';
    }
}
