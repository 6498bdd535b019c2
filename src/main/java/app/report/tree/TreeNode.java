package app.report.tree;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Base of the report tree (a node of the list adapters' node trees); each node exposes its
 * children as a raw list, so callers cast the elements themselves.
 */
public abstract class TreeNode extends BaseNode {
    public abstract List getChildNode();
}
