/*
 * Builds the row view for a tree node: a name, an optional manager label and a checkbox bound to
 * the node's selected state. Unlike SelectableHeaderHolder, checking here changes only this node
 * and sets off no cascade. A selectNum of -1 hides the whole check area. setSelect and
 * toggleSelectionMode push a state into the box, and the box's listener then writes it back to the
 * node.
 */
package com.ralbelio.zzgrid.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.ralbelio.zzgrid.R;

import java.util.List;

public class SelectableItemHolder extends TreeNode.BaseNodeViewHolder<SelectableHeaderHolder.DeptTreeItem> {
    private CheckBox mNodeSelector;
    private final int mSelectNum;
    private TextView mTvValue, mTvManager;
    private RelativeLayout rl_check, relative_layout;

    public SelectableItemHolder(Context context, int selectNum) {
        super(context);
        mSelectNum = selectNum;
    }


    @Override
    public View createNodeView(final TreeNode node, SelectableHeaderHolder.DeptTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_item, null, false);
        mTvValue = (TextView) view.findViewById(R.id.node_value);
        mTvManager = (TextView) view.findViewById(R.id.manager_value);
        rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
        relative_layout = (RelativeLayout) view.findViewById(R.id.relative_layout);
        mTvValue.setText(value.name);
        // With a null isManager the manager label keeps whatever the layout sets.
        if (value.isManager != null) {
            mTvManager.setText(value.isManager);
        }
        mNodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        mNodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only this node is updated; parents and children are not touched.
                node.setSelected(isChecked);

            }
        });
        // The listener is attached first, so setting the saved state writes the same value back
        // and changes nothing.
        mNodeSelector.setChecked(node.isSelected());

        // Only -1 hides the check area; any other value leaves it shown.
        if (mSelectNum == -1) {
            rl_check.setVisibility(View.GONE);
        }

        return view;
    }

    private void setData(List<TreeNode> children) {
        for (TreeNode tree : children) {
            if (tree.getChildren().size() > 0) {
                setData(tree.getChildren());
            } else {
                tree.setSelected(false);
            }
        }
    }

    /**
     * Because the box's listener is attached, this also sets the node's selected state.
     */
    public void setSelect(boolean isSelected) {
        mNodeSelector.setChecked(isSelected);
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        // Brings the box in line with the node, which cascades from SelectableHeaderHolder may
        // have changed.
        mNodeSelector.setChecked(mNode.isSelected());
    }

}
