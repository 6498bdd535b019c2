package app.report.tree;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;

/**
 * A tree node that can be expanded or collapsed (the node adapters' expand node). Nodes start
 * expanded, so a freshly built tree shows all children until something collapses it.
 */
public abstract class ExpandableNode extends BaseExpandNode {
}
