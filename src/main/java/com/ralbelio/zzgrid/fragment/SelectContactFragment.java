/*
 * Loads a flat list of departments and users, turns each entry into a Node and shows them as a
 * tree in a RecyclerView through SimpleTreeRecyclerAdapter. The confirm button hands the first
 * checked node back to the caller as a DeptAndUserBean with request code 0 and leaves the screen;
 * the clear button unchecks every node. The adapter exists only after a successful reply, and both
 * buttons check for it before using it.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.adapter.SimpleTreeRecyclerAdapter;
import com.ralbelio.zzgrid.bean.DeptAndUserBean;
import com.ralbelio.zzgrid.bean.Node;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class SelectContactFragment extends BaseFragment {

	private RecyclerView recyclerView;
	SimpleTreeRecyclerAdapter recyclerAdapter;
	private TextView mTvClear;
	private TextView mTvConfirm;
	private static final int DEPARTMENT = 1001;// 查询部门
	private ArrayList<DeptAndUserBean> mDeptAndPersonData;

	@Override
	public View getContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.fg_select_contact, null);
	}

	@Override
	public void findViews() {
		recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
		mTvClear = (TextView) contentView.findViewById(R.id.tv_clear);
		mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
	}

	@Override
	public void initHeader() {
		header.setTitleSize(16, true);
		header.setTitle("请选择转交人");
	}

	@Override
	public void initContent() {
		getDepartment();
	}

	/**
	 * Nodes are appended on each successful reply and this class never empties the list, so it
	 * grows with every reply handled.
	 */
	protected List<Node> mDatas = new ArrayList<Node>();

	private void getDepartment() {
		JsonLoader jsonLoader = new JsonLoader(getActivity(), this);
		RequestVo rv = new RequestVo();
		rv.requestUrl = Comments.QUERY_AREA_USER;
		rv.requestDataMap = new HashMap<String, String>();
		// Posted with an empty parameter map; the DEPARTMENT code routes the reply to
		// doThingsByJsonOk.
		jsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<DeptAndUserBean>>>() {}, JsonLoader.MethodType.MethodType_Post, DEPARTMENT);
	}

	public void doThingsByJsonOk(Object re_data, int reqcode) {
		super.doThingsByJsonOk(re_data, reqcode);
		switch (reqcode) {
		case DEPARTMENT:
			// 获得组织机构数据，转换为树节点
			VitoJsonTemplateBean<ArrayList<DeptAndUserBean>> templateBean = (VitoJsonTemplateBean<ArrayList<DeptAndUserBean>>) re_data;
			mDeptAndPersonData = templateBean.getData();
			for (int i = 0; i < mDeptAndPersonData.size(); i++) {
				// One Node per bean, in list order, carrying its id, parent id, name and type.
				mDatas.add(new Node(mDeptAndPersonData.get(i).getId(), mDeptAndPersonData.get(i).getPid(), mDeptAndPersonData.get(i).getName(), mDeptAndPersonData.get(i).getType()));
			}
			// The adapter receives the RecyclerView, the node list and two icon drawables; the
			// layout manager is set alongside it, only once data has arrived.
			recyclerAdapter = new SimpleTreeRecyclerAdapter(recyclerView, mContext, mDatas, 1, R.drawable.ic_close, R.drawable.ic_open);
			recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
			recyclerView.setAdapter(recyclerAdapter);
			break;
		default:
			break;
		}
	}

	// ==========加载失败
	public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
		// No wait dialog is shown in this class, so a failure goes only to the base class
		// handling.
		super.doThingsByJsonFail(re_code, re_info, reqcode);
	}

	@Override
	public void setListener() {
		// 清除所选
		mTvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// 确定
		mTvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the data arrives there are no nodes, so nothing can be checked.
				List<Node> allNodes = recyclerAdapter == null ? new ArrayList<Node>() : recyclerAdapter.getAllNodes();
				DeptAndUserBean bean = new DeptAndUserBean();
				for (int i = 0; i < allNodes.size(); i++) {
					// The first checked node in the adapter's order is returned and the loop ends
					// there; later checked nodes are ignored.
					if (allNodes.get(i).isChecked()) {
						bean.setName(allNodes.get(i).getName());
						bean.setId(String.valueOf(allNodes.get(i).getId()));
						// This screen always reports request code 0 here.
						mCustomFragmentBackListener.OnFragmentBackDataEvent(0, Activity.RESULT_OK, bean);
						getActivity().onBackPressed();
						return;
					}
				}
				// Reached only when no node is checked; the screen stays open.
				ToastShow.toastShort("请选中一条数据");
			}
		});

		mTvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing to clear until the data arrives.
				if (recyclerAdapter == null) {
					return;
				}
				List<Node> allNodes = recyclerAdapter.getAllNodes();
				for (int i = 0; i < allNodes.size(); i++) {
					allNodes.get(i).setChecked(false);
				}
				// Redraws every row so the cleared check state shows.
				recyclerAdapter.notifyDataSetChanged();
			}
		});

	}

	// 不拦截返回键
	@Override
	public boolean onBackPressed() {
		return false;
	}
}
