/*
 * Node that supplies a TreeNode footer for the adapters' footer contract.
 */
package app.report.tree;

import com.chad.library.adapter.base.entity.node.NodeFooterImp;

public interface FooterNodeHolder extends NodeFooterImp {
    TreeNode getFooterNode();
}
