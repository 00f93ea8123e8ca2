/*
 * Builds the view for an expandable node of a selectable department tree: a name label, an arrow
 * whose images depend on the node's depth, and a checkbox tied to the node's selected state.
 * Checking a box cascades down through SelectAndroidTreeView.selectNode, while unchecking clears
 * every ancestor and, only for a user tap, every descendant. createNodeView records the node's
 * level in mLevel, and toggle later uses it to choose the arrow image, so the view must be created
 * before toggle runs. DeptTreeItem is the node value and is shared with SelectableItemHolder.
 */
package com.ralbelio.zzgrid.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.widget.SelectAndroidTreeView;

public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<SelectableHeaderHolder.DeptTreeItem> {
    private ImageView arrowView;
    private CheckBox nodeSelector;
    private TextView tvValue;
    private int mLevel;
    /**
     * A positive value hides the checkbox when selection mode is toggled.
     */
    private final int mSelectNum;
    Context mContext;

    public SelectableHeaderHolder(Context context, int selectNum) {
        super(context);
        mSelectNum = selectNum;
        mContext = context;
    }

    @Override
    public View createNodeView(final TreeNode node, DeptTreeItem value) {
        mLevel = node.getLevel();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_header, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.name);

        arrowView = (ImageView) view.findViewById(R.id.arrow_icon);
        // Levels 1 and 2 each have their own arrow pair, and any other level uses the third; the
        // text is black in every case.
        switch (mLevel) {
            case 1:
                arrowView.setBackgroundResource(R.drawable.arrow02);
                tvValue.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 2:
                arrowView.setBackgroundResource(R.drawable.arrow04);
                tvValue.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            default:
                tvValue.setTextColor(mContext.getResources().getColor(R.color.black));
                arrowView.setBackgroundResource(R.drawable.arrow06);
                break;
        }

        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                node.setSelected(isChecked);
                if (isChecked) {
                    // Cascades to the direct children through the three-argument selectNode, so
                    // the tree view must be a SelectAndroidTreeView or this cast fails.
                    for (TreeNode n : node.getChildren()) {
                        ((SelectAndroidTreeView) getTreeView()).selectNode(n, isChecked, false);
                    }
                } else {
                    // Once this node is unchecked its ancestors cannot stay selected, so each of
                    // them is cleared.
                    toggleParentNode(node, isChecked);
                    // isPressed is true only for a user's tap, so unchecks made by setChecked, as
                    // in toggleSelectionMode, leave the descendants alone.
                    if (compoundButton.isPressed()) {
                        toggleChildrenNode(node, isChecked);
                    }
                }
            }
        });
        // Runs after the listener is attached, so a node that is already selected fires the
        // listener and its children get selected too.
        nodeSelector.setChecked(node.isSelected());
        return view;
    }

    /**
     * Walks upward until the root has been cleared: for a node at depth 3 this clears depth 2,
     * then depth 1, then the root, which has no parent and ends the recursion. The node must have
     * a parent.
     */
    private void toggleParentNode(TreeNode node, boolean isChecked) {
        TreeNode parentNode = node.getParent();
        getTreeView().selectNode(parentNode, isChecked);
        if (parentNode.getParent() != null) {
            toggleParentNode(parentNode, isChecked);
        }
    }

    /**
     * Depth-first, clearing every descendant and recursing only into nodes that have children.
     */
    private void toggleChildrenNode(TreeNode node, boolean isChecked) {
        for (TreeNode n : node.getChildren()) {
            getTreeView().selectNode(n, isChecked);
            if (n.getChildren() != null && n.getChildren().size() != 0) {
                toggleChildrenNode(n, isChecked);
            }
        }
    }

    @Override
    public void toggle(boolean active) {
        // active selects the second image of each level's pair, and inactive selects the first.
        switch (mLevel) {
            case 1:
                arrowView.setBackgroundResource(active ? R.drawable.arrow03 : R.drawable.arrow02);
                break;
            case 2:
                arrowView.setBackgroundResource(active ? R.drawable.arrow05 : R.drawable.arrow04);
                break;
            default:
                arrowView.setBackgroundResource(active ? R.drawable.arrow07 : R.drawable.arrow06);
                break;

        }

    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        if (mSelectNum > 0) {
            nodeSelector.setVisibility(View.GONE);
        }
        // Re-syncs the box with the node, which cascades from other nodes may have changed.
        nodeSelector.setChecked(mNode.isSelected());
    }

    /**
     * Value held by each tree node; name is shown by both holders, and isManager is shown by
     * SelectableItemHolder when it is not null.
     */
    public static class DeptTreeItem {
        public int icon;
        public String name;
        public String id;
        public String pid;
        public String type;
        public String pic;
        public String isManager;

        public DeptTreeItem(int icon, String name, String id, String pid, String type, String pic, String isManager) {
            this.icon = icon;
            this.name = name;
            this.id = id;
            this.pid = pid;
            this.type = type;
            this.pic = pic;
            this.isManager = isManager;
        }
    }
}
