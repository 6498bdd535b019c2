package app.report.tree;

public abstract class ExpandableNode extends TreeNode {

    /**
     * Nodes start expanded, so a freshly built tree shows all children until something collapses
     * it.
     */
    private boolean isExpanded = true;

    public final boolean isExpanded() {
        return isExpanded;
    }

    public final void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
