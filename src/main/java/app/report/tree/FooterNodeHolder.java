package app.report.tree;

/**
 * Implemented by nodes that carry one extra footer node alongside their regular children.
 */
public interface FooterNodeHolder {
    TreeNode getFooterNode();
}
