package com.ralbelio.zzgrid.widget;

import android.content.Context;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

/**
 * 可由节点的ViewHolder勾选或取消勾选节点(及其子节点)的树
 */
public class SelectAndroidTreeView extends AndroidTreeView {

    public SelectAndroidTreeView(Context context, TreeNode root) {
        super(context, root);
    }

    /**
     * @param onlyExpanded 为true时只处理已展开节点的子节点
     */
    public void selectNode(TreeNode node, boolean selected, boolean onlyExpanded) {
        node.setSelected(selected);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.toggleSelectionMode(true);
        }
        if (!onlyExpanded || node.isExpanded()) {
            for (TreeNode child : node.getChildren()) {
                selectNode(child, selected, onlyExpanded);
            }
        }
    }
}
