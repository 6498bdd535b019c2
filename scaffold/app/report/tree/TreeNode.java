package app.report.tree;

import java.util.List;

// Signature-only twin of TreeNode (P8); deleted when the real class lands.
public abstract class TreeNode {
    public abstract List getChildNode();
}
