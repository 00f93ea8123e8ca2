/*
 * Shows a selectable tree of areas and hands the chosen one back to the caller. initContent reads
 * the selectEnabled and selectNum arguments, creates an empty root and posts the area query. The
 * success callback keeps the flat list, picks its top-level entries and lets initDeptData hang
 * their descendants under them before the tree view is built and added. Taps go through
 * mNodeClickListener to seleteOnClickListener, which applies the mSelectNum limit, and the confirm
 * button reads the selection back in getSelectPerson. The tree view exists only after a successful
 * reply; the clear and confirm handlers check for that before using it.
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
import com.ralbelio.zzgrid.bean.EventAreaBean;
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
 * Area picker built as a tree from one flat list; the chosen area is sent back through
 * mCustomFragmentBackListener with mRequestCode and RESULT_OK.
 */
public class SelectAreaFragment extends BaseFragment implements BaseFragment.ICustomFragmentBackListener {

	private TreeNode mRootNode;
	private TextView mTvClear, mTvConfirm;
	private LinearLayout mSelectionLayout;
	private static final int DEPARTMENT = 1001;// 查询部门
	private static final int SEARCH_USER = 1003;// 搜索联系人
	private ViewGroup mContainerView;
	private ArrayList<EventAreaBean> mDeptAndPersonData;
	private SelectAndroidTreeView mTreeView;
	private String mSelectEnabled;
	private ArrayList<ManageUserBean> mUserManageList;
	private int mSelectNum;// 可勾选数量：-1表示不可勾选，0表示不限数量，1表示只勾选1个并清空其他勾选，大于1表示最多可勾选的数量

	@Override
	public View getContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.fg_select_contactoa, null);
	}

	@Override
	public void findViews() {
		mContainerView = (ViewGroup) contentView.findViewById(R.id.container);
		mTvClear = (TextView) contentView.findViewById(R.id.tv_clear);
		mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		mSelectionLayout = (LinearLayout) contentView.findViewById(R.id.ll_selection);
	}

	@Override
	public void initHeader() {
		header.setTitleSize(16, true);
	}

	@Override
	public void initContent() {
		// 是否开启勾选模式，默认false
		Bundle bundle = getArguments();
		// A missing key falls back to "false", and only the exact string "true" switches selection
		// on below; any other value, such as "TRUE", leaves it off.
		mSelectEnabled = bundle.getString("selectEnabled", "false");
		// A missing key gives 0, which the click handling treats as no limit.
		mSelectNum = bundle.getInt("selectNum", 0);
		if (mSelectEnabled.equals("true")) {
			// Set before the request goes out, so the value is in place when the reply builds the
			// tree and passes it to setSelectionModeEnabled.
			selectionModeEnabled = true;
			mSelectionLayout.setVisibility(View.VISIBLE);
			// 显示右上角图标
			header.mRightImage.setVisibility(View.VISIBLE);
		} else {
			selectionModeEnabled = false;
			mSelectionLayout.setVisibility(View.GONE);
			// 显示右上角图标
			header.mRightImage.setVisibility(View.VISIBLE);
		}
		// The root must exist before the reply arrives, because initDeptData attaches the
		// top-level nodes to it and the tree view is built around it.
		mRootNode = TreeNode.root();
		getManageUsers();// 查询区域数据
	}

	private boolean selectionModeEnabled = false;


	/**
	 * description: 查询区域列表
	 */
	private void getManageUsers() {
		// Both the success and the failure callback hide this dialog again.
		showWaitDialog();
		JsonLoader jsonLoader = new JsonLoader(getActivity(), this);
		RequestVo rv = new RequestVo();
		rv.requestUrl = Comments.QUERYASYNAREA;
		rv.requestDataMap = new HashMap<String, String>();
		rv.requestDataMap.put("checkLevel", "07");
		rv.requestDataMap.put("showLevel", "07");
		// The DEPARTMENT request code is what routes the reply to the matching case in
		// doThingsByJsonOk.
		jsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<EventAreaBean>>>() {}, JsonLoader.MethodType.MethodType_Post, DEPARTMENT);
	}

	public void doThingsByJsonOk(Object re_data, int reqcode) {
		super.doThingsByJsonOk(re_data, reqcode);
		hideWaitDialog();
		switch (reqcode) {
		case DEPARTMENT:
			// 获得组织机构，遍历查询子节点
			VitoJsonTemplateBean<ArrayList<EventAreaBean>> templateBean = (VitoJsonTemplateBean<ArrayList<EventAreaBean>>) re_data;
			// Kept in a field because initDeptData scans this whole list again for the children of
			// every node it adds.
			mDeptAndPersonData = templateBean.getData();
			// 初始化树形结构
			ArrayList<EventAreaBean> list = new ArrayList<EventAreaBean>();
			// The title is set once per top-level entry, so with several of them the last one in
			// list order stays shown.
			for (EventAreaBean bean : mDeptAndPersonData) {
				// 父Id为空或为3208的是顶级节点
				if (TextUtils.isEmpty(bean.getpId()) || bean.getpId().equals("3208")) {
					list.add(bean);
					header.setTitle(bean.getName());
				}
			}
			// Example: with A (empty pId), B (pId A) and C (pId B), A goes under the root, B under
			// A and C under B. An entry whose pId chain never reaches a top-level entry is left
			// out of the tree.
			initDeptData(list, mRootNode);
			// 创建树形控件
			mTreeView = new SelectAndroidTreeView(getActivity(), mRootNode);
			mTreeView.setDefaultAnimation(true);
			mTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
			mTreeView.setDefaultNodeClickListener(mNodeClickListener);
			mTreeView.setSelectionModeEnabled(selectionModeEnabled);
			mContainerView.addView(mTreeView.getView());
			mTreeView.expandLevel(1);
			break;
		default:
			break;
		}
	}

	// 树结构点击回调监听事件
	private TreeNode.TreeNodeClickListener mNodeClickListener = new TreeNode.TreeNodeClickListener() {
		@Override
		public void onClick(TreeNode node, Object object) {
			// The cast holds for every node built by initDeptData, since each one carries a
			// DeptTreeItem as its value.
			SelectableHeaderHolder.DeptTreeItem item = (SelectableHeaderHolder.DeptTreeItem) object;
			// 只处理可勾选的节点
			if (item.type.equals("false")) {
				seleteOnClickListener(item, node);
			}
		}
	};

	/**
	 * Adds one TreeNode per entry of the given list under node, then recurses into the entries
	 * whose pId equals that entry's id. Each call rescans all of mDeptAndPersonData, so n entries
	 * cost on the order of n squared comparisons.
	 */
	private void initDeptData(ArrayList<EventAreaBean> bean, TreeNode node) {
		// 递归构建所有子节点
		for (EventAreaBean dpb : bean) {
			TreeNode treeNode;
			// A "true" nocheck value gets a header holder; the tap listener hands only the other
			// nodes to seleteOnClickListener, which casts their holder to SelectableItemHolder.
			if("true".equals(dpb.getNocheck())){
				 treeNode = new TreeNode(new SelectableHeaderHolder.DeptTreeItem(R.string.ic_folder, dpb.getName(), dpb.getId(), dpb.getpId(),dpb.getNocheck() , null, null))
				.setViewHolder(new SelectableHeaderHolder(getActivity(), mSelectNum));
			}else{
				 treeNode = new TreeNode(new SelectableHeaderHolder.DeptTreeItem(R.string.ic_folder, dpb.getName(), dpb.getId(), dpb.getpId(),dpb.getNocheck() , null, null))
						.setViewHolder(new SelectableItemHolder(getActivity(), mSelectNum));
			}
			// The child is attached before the recursion so that its own children land beneath it
			// rather than beside it.
			node.addChildren(treeNode);
			// 添加所有子节点
			String deptId = dpb.getId();
			ArrayList<EventAreaBean> listSub = new ArrayList<EventAreaBean>();
			for (EventAreaBean data : mDeptAndPersonData) {
				// Entries with a null pId are skipped here; they enter the tree only as top-level
				// nodes.
				if (data.getpId() != null && data.getpId().equals(deptId)) {
					listSub.add(data);
				}
			}
			// 遍历子节点
			if (listSub.size() != 0) {
				initDeptData(listSub, treeNode);
			}

		}
	}

	// ==========加载失败
	public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
		super.doThingsByJsonFail(re_code, re_info, reqcode);
		hideWaitDialog();
	}

	@Override
	public void setListener() {
		// 清除所选
		mTvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast only warns; deselectAll still runs after it, once the tree is loaded.
				if (!selectionModeEnabled) {
					Toast.makeText(getActivity(), "Enable selection mode first", Toast.LENGTH_SHORT).show();
				}
				if (mTreeView != null) {
					mTreeView.deselectAll();
				}
			}
		});
		// 确定
		mTvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSelectPerson();
			}
		});
	}

	/**
	 * Nothing happens while selection mode is off. With -1 every tap only clears the tree; with 0
	 * the tapped node is toggled; with 1 all selections are cleared before the toggle.
	 */
	private void seleteOnClickListener(SelectableHeaderHolder.DeptTreeItem item, TreeNode node) {
		if (selectionModeEnabled) {
			// -1表示不可勾选，0表示不限数量，1表示只勾选1个并清空其他勾选，大于1表示最多可勾选的数量
			if (mSelectNum == -1) {
				mTreeView.deselectAll();
			} else if (mSelectNum == 0) {
				SelectableItemHolder holder = ((SelectableItemHolder) node.getViewHolder());
				holder.setSelect(node.isSelected() ? false : true);
			} else if (mSelectNum == 1) {
				mTreeView.deselectAll();
				SelectableItemHolder holder = ((SelectableItemHolder) node.getViewHolder());
				holder.setSelect(node.isSelected() ? false : true);
			} else if (mSelectNum > 1) {
				// 获取当前已选中的人数，如果达到上限，那么点击时需要提示，不能选择
				SelectableItemHolder holder = ((SelectableItemHolder) node.getViewHolder());
				// Example: with mSelectNum 3 and three nodes already selected, tapping a fourth
				// shows the limit toast and returns, while tapping one of the three skips the
				// check and unselects it.
				boolean nowSelect = node.isSelected();
				if (nowSelect == false) {// 尚未选中时才检查上限
					List<TreeNode> allSelect = mTreeView.getSelected();
					int count = allSelect.size();
					if (count >= mSelectNum) {
						ToastShow.toastShort("已达到选择人数上限");
						return;
					}
				}
				holder.setSelect(node.isSelected() ? false : true);
			}
		}
	}

	/**
	 * Without a back listener this goes straight to leaving the screen.
	 */
	private void getSelectPerson() {
		if (mCustomFragmentBackListener != null) {
			EventAreaBean bean = new EventAreaBean();
			List<SelectableHeaderHolder.DeptTreeItem> allNodes = mTreeView == null ? null : mTreeView.getSelectedValues(SelectableHeaderHolder.DeptTreeItem.class);
			// An empty selection, or no tree loaded, shows a toast and keeps the screen open; it
			// neither returns a result nor closes.
			if (allNodes == null || allNodes.size() == 0) {
				ToastShow.toastShort("转交人不能为空");
				return;
			}
            // Every selected item whose type is "false" overwrites name and id, so the last such
            // item in the returned order wins; if none matches, the bean goes back with the fields
            // a new EventAreaBean starts with.
            for(int i = 0;i<allNodes.size();i++){
            	if (allNodes.get(i).type.equals("false")) {
            		bean.setName(allNodes.get(i).name);
    				bean.setId(allNodes.get(i).id);
    			}
            }
			
			// The request code the caller supplied is echoed back together with the bean.
			mCustomFragmentBackListener.OnFragmentBackDataEvent(mRequestCode, Activity.RESULT_OK, bean);
		}
		// Runs whether or not a listener was set.
		getActivity().onBackPressed();
	}

	// 不拦截返回键
	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 返回树结构中所有的Node节点
	 * 
	 * @param parent
	 * @return
	 */
	private List<TreeNode> getAllNodes(TreeNode parent) {
		// Builds a depth-first pre-order list that leaves out parent itself: for root with
		// children A and D, where A has B and C, it returns A, B, C, D.
		List<TreeNode> result = new ArrayList<TreeNode>();
		for (TreeNode n : parent.getChildren()) {
			result.add(n);
			result.addAll(getAllNodes(n));
		}
		return result;
	}

	@Override
	public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
		// Any other result code, and any request code besides SEARCH_USER, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 搜索确定后，先展开整个树结构，再选中搜索到的节点
			case SEARCH_USER:
				String selectId = (String) backData;
				mTreeView.expandAll();
				List<TreeNode> allNodes = getAllNodes(mRootNode);
				for (int i = 0; i < allNodes.size(); i++) {
					SelectableHeaderHolder.DeptTreeItem item = (SelectableHeaderHolder.DeptTreeItem) allNodes.get(i).getValue();
					// Only the first node whose id equals the returned id is handled; the loop
					// stops there.
					if (selectId.equals(item.id)) {
						TreeNode node = allNodes.get(i);
						// The matched node goes through the same tap listener, so only checkable
						// nodes are handled and the selection limit still applies. A hit that is
						// already selected gets unselected.
						mNodeClickListener.onClick(node, item);
						break;
					}
				}
				break;
			}
		}
	}

}
