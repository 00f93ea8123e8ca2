package com.ralbelio.zzgrid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbelio.zzgrid.bean.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表：按pid把节点挂到父节点下，显示已展开的节点；点击图标展开或收起，勾选框勾选节点
 */
public class SimpleTreeRecyclerAdapter extends RecyclerView.Adapter<SimpleTreeRecyclerAdapter.NodeHolder> {
    private final Context mContext;
    private final List<Node> mAllNodes = new ArrayList<>();
    private final List<Node> mVisibleNodes = new ArrayList<>();
    private final int mIconExpand;
    private final int mIconNoExpand;

    /**
     * @param defaultExpandLevel 展开到的层级
     * @param iconExpand         已展开节点的图标
     * @param iconNoExpand       未展开节点的图标
     */
    public SimpleTreeRecyclerAdapter(RecyclerView recyclerView, Context context, List<Node> nodes,
                                     int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        mContext = context;
        mIconExpand = iconExpand;
        mIconNoExpand = iconNoExpand;
        // If two nodes share an id, the later one wins the map entry and receives the children.
        Map<String, Node> byId = new HashMap<>();
        for (Node node : nodes) byId.put(node.getId(), node);
        List<Node> roots = new ArrayList<>();
        for (Node node : nodes) {
            // A node becomes a root when its pid is null, unknown, or its own id.
            Node parent = byId.get(node.getPid());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        // Depth-first order puts every node right after its parent, so filtering by visibility
        // keeps the tree order.
        for (Node root : roots) addInOrder(root, defaultExpandLevel);
        refreshVisible();
    }

    private void addInOrder(Node node, int expandLevel) {
        // The level is known here because parents were linked above. With defaultExpandLevel 1,
        // roots at level 0 open and their children stay closed; with 0, no node opens.
        node.setExpand(node.getLevel() < expandLevel);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) addInOrder(child, expandLevel);
    }

    private void refreshVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isVisible()) mVisibleNodes.add(node);
        }
    }

    /**
     * This is the live list, not a copy; changes to it show up on the next refresh.
     */
    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    @Override
    public NodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NodeHolder(row);
    }

    @Override
    public void onBindViewHolder(NodeHolder holder, int position) {
        final Node node = mVisibleNodes.get(position);
        // The indent is 40 pixels per level plus 20, so a level 2 node starts at 100.
        holder.itemView.setPadding(node.getLevel() * 40 + 20, 16, 20, 16);
        if (node.getChildren().isEmpty()) {
            // INVISIBLE rather than GONE keeps leaf labels aligned with sibling rows that show an
            // icon.
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.isExpand() ? mIconExpand : mIconNoExpand);
        }
        // Clear the old listener first; otherwise setChecked on a recycled row would write into
        // the node that row showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setText(node.getName());
        holder.check.setChecked(node.isChecked());
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                node.setChecked(isChecked);
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides all descendants, because isVisible checks every ancestor; their
                // own expand flags are kept for the next time the node opens.
                node.setExpand(!node.isExpand());
                refreshVisible();
                // The whole list is refreshed because one toggle can change many rows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVisibleNodes.size();
    }

    static class NodeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final CheckBox check;

        NodeHolder(LinearLayout row) {
            super(row);
            icon = new ImageView(row.getContext());
            check = new CheckBox(row.getContext());
            // Fixed size in pixels, not dp.
            row.addView(icon, new LinearLayout.LayoutParams(60, 60));
            row.addView(check);
        }
    }
}
