/*
 * Lists the people returned by the people-list service for a search term and a person type, and
 * pull-to-refresh reloads the list. The tab position, person type and search term come from the
 * arguments, and tab position 0 narrows every query to focusStatus 1. Tapping a row opens that
 * person's details. The adapter's callbacks either send a focus change and then reload the list,
 * or open PeopMapListFragment with the person's bid. One JsonLoader serves both requests, and
 * onJsonDataGetSuccess tells them apart by request code.
 */
package com.ralbelio.zzgrid.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.jsonbean.VitoListJsonTempBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.adapter.PeoplelistAdapter;
import com.ralbelio.zzgrid.bean.PeopleBean;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class PeopleListFragment extends BaseFragment {
    JsonLoader mJsonLoader;
    /**
     * Request codes for the list query and the focus change; they select the branch in
     * onJsonDataGetSuccess.
     */
    private final static int REQUEST_GET_DATA =0;
    private final static int REQUEST_GET_ATTENTION =1;
    PeoplelistAdapter adapter;
    String searchParam = "";//搜索参数,
    String personType = "";//人员类型
    String personTypeall = "";//人员类型
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    TextView tvEmpt;
    /**
     * Tab index from the arguments. When it is 0, every list query carries focusStatus 1.
     */
    int position;
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_people_list,null);
    }

    @Override
    public void findViews() {
        smartRefreshLayout = (SmartRefreshLayout)contentView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_view);
        tvEmpt = (TextView)contentView.findViewById(R.id.empt);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
         Bundle bundle=getArguments();
        // Arguments are read here, so the bundle must carry these keys before initContent sends
        // the first query.
        position=bundle.getInt("position");
        personTypeall=bundle.getString("personType");
        searchParam=bundle.getString("searchParam");
        }

    @Override
    public void initContent() {
        mJsonLoader=new JsonLoader(getActivity(), this);
        getData(searchParam, personTypeall, personType);
    }

    /**
     * The request carries searchParam, the third argument as personType and, on tab 0,
     * focusStatus. The reply is parsed as a template wrapping a paged list bean whose rows go to
     * initView.
     */
    private void getData(String searchParam, String personType, String personTypes) {
        RequestVo rv = new RequestVo();
        rv.requestUrl= Comments.GET_PEOPLE_LIST;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("searchParam",searchParam);
        rv.requestDataMap.put("personType",personTypes);
        if(position==0){
            rv.requestDataMap.put("focusStatus","1");
        }
        mJsonLoader.load(rv,null, new TypeReference<VitoJsonTemplateBean<VitoListJsonTempBean<PeopleBean>>>(){}, null, REQUEST_GET_DATA);
    }
    /**
     * Clears the shown rows before the new query runs, then stores both filters, which later
     * refreshes and focus changes reuse.
     */
    public void getResumeData(String all,String personType){
        if(adapter!=null){
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
        this.personType=personType;
        personTypeall=all;
        getData(searchParam,personTypeall,personType);
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        super.onJsonDataGetSuccess(re_data, reqcode);
        // Both finish calls run for every reply of either kind, so the refresh header and
        // load-more footer close whichever one was showing.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        VitoJsonTemplateBean template= (VitoJsonTemplateBean)re_data;
        switch (reqcode){
            case REQUEST_GET_DATA:
                VitoListJsonTempBean<PeopleBean> data = (VitoListJsonTempBean<PeopleBean>) template.getData();
                ArrayList<PeopleBean> list = data.getRows();
                // A null or empty rows list leaves the adapter untouched. After a refresh or
                // getResumeData it was already cleared, so the list then stays empty.
                if (list != null&&list.size()>0) {
                    initView(list);
                }
                break;
            case REQUEST_GET_ATTENTION:
                // Only code 0 triggers a reload with the current filters, so the list shows the
                // new focus state.
                if(template.getCode()==0){
                    getData(searchParam,personTypeall,personType);
                }
                break;
        }
    }
    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        super.onJsonDataGetFailed(re_code, re_info, reqcode);
        // Failed replies also close both indicators so the layout does not stay stuck loading.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }
    private void initView(ArrayList<PeopleBean> list) {
        // The first data creates and attaches the adapter; later data replaces its rows in place
        // and redraws.
        if (adapter == null) {
            adapter =new PeoplelistAdapter(list,mContext,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // The row's tag must hold its index into the adapter's data, or the lookup
                     // picks the wrong person.
                     int position=(int)v.getTag();//列表项索引
                    PeopleBean rowsBean=adapter.getData().get(position);
                    Fragment fragment= FragmentFactory.getInstance().createFragment(PersonDetailsFragment.class);
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("personDetails",rowsBean);
                    fragment.setArguments(bundle);
                    replaceChildContainer(fragment);
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clearData();
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // Runs on every load. Focus changes go to getAttentionData and track requests open
        // PeopMapListFragment.
        adapter.setOnItemClickListener(new PeoplelistAdapter.CallBackItemClickListener() {
            @Override
            public void setData(String code, String type) {
                getAttentionData(code,type);
            }

            @Override
            public void goPeopleTrack(String bid) {
                PeopMapListFragment fragment=new PeopMapListFragment();
                Bundle bundle=new Bundle();
                // PeopMapListFragment reads this key in initHeader to build its track query.
                bundle.putString("bid",bid);
                fragment.setArguments(bundle);
                replaceChildContainer(fragment,false);
            }
        });
    }
    /**
     * Sends the person's bid and the new focusStatus. REQUEST_GET_ATTENTION only checks the
     * reply's code before reloading.
     */
    private void getAttentionData(String code, String type) {
        RequestVo rv = new RequestVo();
        rv.requestUrl= Comments.GET_ATTENTION_DATA;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("bid",code);
        rv.requestDataMap.put("focusStatus",type);
        mJsonLoader.load(rv,null, new TypeReference<VitoJsonTemplateBean>(){}, null, REQUEST_GET_ATTENTION);
    }

    @Override
    public void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging, so load-more only closes its footer.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows are cleared before the reply arrives, so an empty reply leaves an empty
                // list.
                if(adapter!=null){
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                }
                getData(searchParam,personTypeall,personType);

            }
        });
    }


}
