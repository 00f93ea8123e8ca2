package com.ralbelio.zzgrid.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点
 */
public class Node {
    private final String id;
    private final String pid;
    private final String name;
    private boolean checked;
    private boolean expand;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    /** @param type 节点类型(部门或人员)，树形列表不区分 */
    public Node(String id, String pid, String name, String type) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    /** 层级，根为0 */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 所有祖先都展开时可见 */
    public boolean isVisible() {
        return parent == null || (parent.isExpand() && parent.isVisible());
    }
}
