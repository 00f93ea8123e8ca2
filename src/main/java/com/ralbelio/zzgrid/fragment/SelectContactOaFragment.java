/*
 * Lets the user pick people from a department/user tree and hands the choice back to the fragment
 * that opened it. initContent reads the arguments and starts a POST request for a flat list of
 * departments and users. doThingsByJsonOk turns that list into a TreeNode hierarchy, linking each
 * item to its parent through pid, and only then creates mTreeView. A tap on a user node, or a
 * search result arriving through OnFragmentBackDataEvent, goes through seleteOnClickListener,
 * which applies the mSelectNum rules. The confirm button sends one DeptAndUserBean to
 * mCustomFragmentBackListener and then closes the page.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unnamed.b.atv.model.TreeNode;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.DeptAndUserBean;
import com.ralbelio.zzgrid.bean.ManageUserBean;
import com.ralbelio.zzgrid.holder.SelectableHeaderHolder;
import com.ralbelio.zzgrid.holder.SelectableItemHolder;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.widget.SelectAndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * description: 选择通讯录
 */
public class SelectContactOaFragment extends BaseFragment implements BaseFragment.ICustomFragmentBackListener {

    /**
     * DEPARTMENT tags the tree request sent to JsonLoader and is matched again in
     * doThingsByJsonOk; SEARCH_USER is the request code matched in OnFragmentBackDataEvent.
     */
    private final static int DEPARTMENT = 1001;
    private final static int MANAGE_USER = 1002;
    private final static int SEARCH_USER = 1003;
    private String mSelectEnabled;
    /**
     * Selection limit taken from the "selectNum" argument: 0 means no limit, 1 means single
     * choice, a value above 1 is a cap (3 allows at most three selected nodes), and -1 only clears
     * the selection.
     */
    private int mSelectNum;
    private boolean selectionModeEnabled = false;
    private ViewGroup mContainerView;
    private TextView mTvClear;
    private TextView mTvConfirm;
    private LinearLayout mSelectionLayout;
    private SelectAndroidTreeView mTreeView;

    /**
     * Flat server list holding every department and user; initDeptData scans all of it to find
     * each node's children.
     */
    private ArrayList<DeptAndUserBean> mDeptAndPersonData; //所有部门和人员
    private ArrayList<ManageUserBean> mUserManageList; //管理人员
    /**
     * Parent of all top-level departments; getAllNodes starts its searches here.
     */
    private TreeNode mRootNode;

    /**
     * Only items whose type is "user" react to taps. Those items always get a SelectableItemHolder
     * in initDeptData, so the cast in seleteOnClickListener holds.
     */
    private TreeNode.TreeNodeClickListener mNodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value){
            SelectableHeaderHolder.DeptTreeItem treeItem = (SelectableHeaderHolder.DeptTreeItem) value;
            if (treeItem.type.equals("user")) {
                seleteOnClickListener(treeItem, node);
            }
        }
    };

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_select_contactoa, null);
    }

    @Override
    public void findViews() {
        mContainerView = (ViewGroup) contentView.findViewById(R.id.container);
        mTvClear = (TextView) contentView.findViewById(R.id.tv_clear);
        mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        mSelectionLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_selection);
    }

    @Override
    public void initHeader() {
        header.setTitleSize(16, true);
        header.setTitle(getArguments().getString("title", ""));
    }

    @Override
    public void initContent() {
        Bundle bundle = getArguments();
        // Only the exact string "true" turns on selection mode; a missing argument falls back to
        // "false".
        mSelectEnabled = bundle.getString("selectEnabled", "false");
        mSelectNum = bundle.getInt("selectNum", 0); //多选最大数

        if (mSelectEnabled.equals("true")) {
            selectionModeEnabled = true;
            mSelectionLayout.setVisibility(View.VISIBLE);
            // The right header image is made visible in both branches.
            header.mRightImage.setVisibility(View.VISIBLE); //搜索用户
        } else {
            selectionModeEnabled = false;
            mSelectionLayout.setVisibility(View.GONE);
            header.mRightImage.setVisibility(View.VISIBLE);
        }

        // The root is created before the request so the DEPARTMENT response has a node to attach
        // the top-level departments to.
        mRootNode = TreeNode.root();
        getManageUsers();
    }

    private void getManageUsers() {
        JsonLoader jsonLoader = new JsonLoader(getActivity(), this);
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.QUERY_AREA_USER;
        rv.requestDataMap = new HashMap<>();
        // The "type" argument is forwarded as the request's type field and defaults to "1".
        rv.requestDataMap.put("type", getArguments().getString("type", "1"));

        jsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<DeptAndUserBean>>>() {

        }, JsonLoader.MethodType.MethodType_Post, DEPARTMENT);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        switch (reqcode) {
            case DEPARTMENT:
                VitoJsonTemplateBean<ArrayList<DeptAndUserBean>> templateBean = (VitoJsonTemplateBean<ArrayList<DeptAndUserBean>>) re_data;
                mDeptAndPersonData = templateBean.getData();

                ArrayList<DeptAndUserBean> firstDeptList = new ArrayList<DeptAndUserBean>();
                //获取部门
                for (DeptAndUserBean departmentBean : mDeptAndPersonData) {
                    // An item counts as top level when its pid is empty or equals the literal
                    // "3172"; everything else is attached later under its parent.
                    if (TextUtils.isEmpty(departmentBean.getPid()) || (departmentBean.getPid()).equals("3172")) {
                        firstDeptList.add(departmentBean);
                    }
                }
                initDeptData(firstDeptList, mRootNode);

                // The tree view exists only once this response succeeds; until then mTreeView is
                // null, which the clear and confirm handlers check for.
                mTreeView = new SelectAndroidTreeView(getActivity(), mRootNode);
                mTreeView.setDefaultAnimation(true);
                mTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                mTreeView.setDefaultNodeClickListener(mNodeClickListener);
                mTreeView.setSelectionModeEnabled(selectionModeEnabled);
                mContainerView.addView(mTreeView.getView());
                // Opens the first level, so the top-level departments show their direct children.
                mTreeView.expandLevel(1);

                break;

            default:
                break;
        }
    }

    //初始化数据
    private void initDeptData(ArrayList<DeptAndUserBean> deptList, TreeNode node) {
        // Builds the tree depth-first by recursion. Each item gets a node under the given parent,
        // then the whole mDeptAndPersonData list is scanned for items whose pid equals the item's
        // id, and those items become its children. The pid links must form a tree: a chain that
        // loops back would recurse without end.
        for (DeptAndUserBean itemBean : deptList) {
            TreeNode treeNode;
            // "area" items get a header holder and every other type gets an item holder; the click
            // listener and the casts to SelectableItemHolder depend on this split.
            if (itemBean.getType().equals("area")) {
                treeNode = new TreeNode(new SelectableHeaderHolder.DeptTreeItem(R.string.ic_folder, itemBean.getName(), itemBean.getId(),
                        itemBean.getPid(), itemBean.getType(), itemBean.getUser_img(), itemBean.getIs_manager())).setViewHolder(new SelectableHeaderHolder(getActivity(), mSelectNum)); //人员角标   返回类型

            } else {
                treeNode = new TreeNode(new SelectableHeaderHolder.DeptTreeItem(R.string.ic_folder, itemBean.getName(), itemBean.getId(),
                        itemBean.getPid(), itemBean.getType(), itemBean.getUser_img(), itemBean.getIs_manager())).setViewHolder(new SelectableItemHolder(getActivity(), mSelectNum)); //人员角标   返回类型
            }

            node.addChildren(treeNode);

            //拼接下级 (部门/人员)
            String deptId = itemBean.getId();
            // Example: for an item with id "12", every item whose pid is "12" goes into this list,
            // whatever its position in the flat data.
            ArrayList<DeptAndUserBean> childrenList = new ArrayList<>();
            for (DeptAndUserBean childItem : mDeptAndPersonData) {
                if (childItem.getPid() != null && childItem.getPid().equals(deptId)) {
                    childrenList.add(childItem);
                }
            }

            // Leaves (items with no children) stop the recursion here.
            if (childrenList.size() != 0) {
                initDeptData(childrenList, treeNode);
            }
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
    }

    @Override
    public void setListener() {
        //清空选中
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectionModeEnabled) {
                    Toast.makeText(getActivity(),"Enable selection mode first", Toast.LENGTH_SHORT).show();
                }
                // mTreeView is null until the department request succeeds; there is nothing to
                // clear before then.
                if (mTreeView != null) {
                    mTreeView.deselectAll();
                }
            }
        });

        //确认选中
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectPerson();
            }
        });
    }

    /**
     * Applies the selection rules to a user node. Nothing happens when selection mode is off, and
     * nothing happens when mSelectNum is below -1.
     */
    private void seleteOnClickListener(SelectableHeaderHolder.DeptTreeItem treeItem, TreeNode node) {
        //人员选择
        if (selectionModeEnabled) {
            if (mSelectNum == -1) {
                mTreeView.deselectAll();
            }else if (mSelectNum == 0) { //多选
                SelectableItemHolder holder = (SelectableItemHolder)node.getViewHolder();
                holder.setSelect(!node.isSelected());
            } else if (mSelectNum == 1) { //单选
                // Single choice clears every selection first, so at most one node stays selected.
                mTreeView.deselectAll();
                SelectableItemHolder holder = (SelectableItemHolder)node.getViewHolder();
                holder.setSelect(!node.isSelected());
            } else if (mSelectNum > 1) {  //多选限制数
                SelectableItemHolder holder = (SelectableItemHolder)node.getViewHolder();
                // The cap applies only when adding a node; unselecting is always allowed. Example:
                // with mSelectNum 3 and three nodes already selected, a fourth tap shows the limit
                // toast and returns.
                if (!node.isSelected()) {
                    int size = mTreeView.getSelected().size();
                    if (size >= mSelectNum){
                        ToastShow.toastShort("已达到选择人数上限");
                        return;
                    }
                }

                holder.setSelect(!node.isSelected());
            }
        }
    }

    //获取选择的人员
    private void getSelectPerson() {
        // Without a back listener nothing is sent, and the page simply closes.
        if (mCustomFragmentBackListener != null) {
            DeptAndUserBean bean = new DeptAndUserBean();
            List<SelectableHeaderHolder.DeptTreeItem> allNodes = mTreeView == null ? null : mTreeView.getSelectedValues(SelectableHeaderHolder.DeptTreeItem.class);
            // An empty selection, or no tree loaded, keeps the screen open and returns nothing.
            if (allNodes == null || allNodes.size()==0){
                ToastShow.toastShort("转交人不能为空");
                return;
            }

            // Only nodes of type "user" are copied, and each one overwrites the last, so the bean
            // carries the name and id of the last selected user in list order. When the selection
            // holds no users, a bean with unset fields is sent.
            for (int i = 0; i < allNodes.size(); i++) {
                if (allNodes.get(i).type.equals("user")) {
                    bean.setName(allNodes.get(i).name);
                    bean.setId(allNodes.get(i).id);
                }
            }

            // mRequestCode is the code the opener registered with this fragment, so the opener can
            // match the reply.
            mCustomFragmentBackListener.OnFragmentBackDataEvent(mRequestCode, Activity.RESULT_OK, bean);
        }

        // Runs after a successful send, and also when no listener is set. The empty-selection case
        // returns before this line, so the page stays open.
        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //获取所有node
    private List<TreeNode> getAllNodes(TreeNode parent) {
        // Collects every node under parent in pre-order and leaves out the parent itself. Example:
        // root → A → B, plus root → C, gives [A, B, C].
        List<TreeNode> result = new ArrayList<>();
        for(TreeNode n : parent.getChildren()) {
            result.add(n);
            result.addAll(getAllNodes(n));
        }

        return result;
    }

    @Override
    public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SEARCH_USER:
                    // The search screen sends back the id of the chosen person as a String.
                    String selectId = (String) backData;
                    // Expanding everything first makes the matched node visible once it is
                    // selected.
                    mTreeView.expandAll(); //展开全部
                    List<TreeNode> allNodes = getAllNodes(mRootNode);
                    for (int i = 0;i < allNodes.size(); i++) {
                        SelectableHeaderHolder.DeptTreeItem treeItem = (SelectableHeaderHolder.DeptTreeItem) allNodes.get(i).getValue();
                        // Only the first node whose id matches is used. It goes through the same
                        // rules as a tap, so a node that is already selected gets toggled off.
                        if (selectId.equals(treeItem.id)) {
                            TreeNode node = allNodes.get(i);
                            seleteOnClickListener(treeItem, node);
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
