package com.raldarex.app.diag.beans.history.section;

import java.util.List;

import app.report.tree.ExpandableNode;

/**
 * Section head of the diagnosis history list: a title (the day) over its ItemNode rows.
 */
public class RootNode extends ExpandableNode {
    private final List childNode;
    private final String title;

    public RootNode(List childNode, String title) {
        this.childNode = childNode;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List getChildNode() {
        return childNode;
    }
}
