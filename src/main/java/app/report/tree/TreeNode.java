package app.report.tree;

import java.util.List;

/**
 * Base of the report tree; each node exposes its children as a raw list, so callers cast the
 * elements themselves.
 */
public abstract class TreeNode {
    public abstract List getChildNode();
}
