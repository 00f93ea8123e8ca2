/*
 * Lists the user's pending events from the server fifteen rows per page, with pull-to-refresh,
 * pull-up load-more, and a no-data text when the first page is empty. initContent creates the
 * adapter over mWaitTos and sends the first request. The refresh listener and refreashPage change
 * pageNo and request again. Each reply comes back to doThingsByJsonOk or doThingsByJsonFail under
 * WAIT_DATA_CODE; these clear or extend mWaitTos, toggle the empty view and update noMoreData.
 * Tapping a row opens EventDetailsFragment with that row's event id. initContent and setListener
 * use views bound in findViews, so that hook must run first.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.base.widget.RecycleViewDivider;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.WaitToBean;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

//我的待办
public class MyWaitToFragment extends BaseFragment {

    /**
     * Request code sent with every page request and matched in doThingsByJsonOk.
     */
    private static final int WAIT_DATA_CODE = 1000;

    private JsonLoader mLoader;
    private RecyclerView rv_wait;
    private SmartRefreshLayout srl_refresh;
    /**
     * Shown in place of rv_wait only when page 1 comes back with zero rows.
     */
    private TextView mTvNoData;

    private WaitToAdapter mAdapter;

    /**
     * One-based page sent as pageNo. Load-more raises it, refresh and refreashPage reset it to 1,
     * and a failed later page lowers it.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per page, sent as a string with each request.
     */
    private int pageSize = 15;

    /**
     * The same list object is handed to mAdapter. Page 1 clears it, each reply with rows appends
     * to it, and its size is compared with the server's total.
     */
    private List<WaitToBean.RowsBean> mWaitTos = new ArrayList<>();

    /**
     * While true, a pull-up sends nothing. It is recomputed on every reply that carries rows.
     */
    private boolean noMoreData = false; //是否没有更多数据

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_my_wait_to, null);
    }

    @Override
    public void findViews() {
        rv_wait = contentView.findViewById(R.id.rv_wait);
        srl_refresh = contentView.findViewById(R.id.srl_refresh);
        mTvNoData = contentView.findViewById(R.id.tv_no_data);
        // 设置srl属性
        srl_refresh.setPrimaryColorsId(R.color.common_divider_color2);
        srl_refresh.setRefreshHeader(new ClassicsHeader(mContext));
        srl_refresh.setRefreshFooter(new ClassicsFooter(mContext));
        srl_refresh.setEnableLoadMore(true);
        // Load-more cannot start while the rows do not fill the screen, so a short first page does
        // not trigger a second request.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void initHeader() {
        header.setTitle("我的待办");
    }

    @Override
    public void initContent() {
        mLoader = new JsonLoader(mContext, this);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.common_tab_cut_offrule);
        rv_wait.addItemDecoration(divider);
        rv_wait.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WaitToAdapter(mContext, mWaitTos);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                //进入事件详情
                WaitToBean.RowsBean rowsBean = mAdapter.getData().get(position);
                String event_id = rowsBean.getEvent_id();

                Fragment fragment = FragmentFactory.getInstance().createFragment(EventDetailsFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("eventId", event_id);
                fragment.setArguments(bundle);
                replaceChildContainer(fragment);

            }
        });
        rv_wait.setAdapter(mAdapter);
        //请求数据
        getWaitData();
    }

    @Override
    public void setListener() {
        srl_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is raised before the request; e.g. after page 1 this pull asks for page
                // 2.
                if (!noMoreData) {
                    pageNo++;
                    getWaitData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so the reply replaces the list instead of appending
                // to it.
                pageNo = 1;
                getWaitData();
            }
        });
    }

    //获取待办的数据
    private void getWaitData() {
        // Shows the wait dialog, which both reply handlers hide, then posts pageNo and pageSize to
        // the pending-events address under WAIT_DATA_CODE.
        showWaitDialog();
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = Comments.QUERYWAITDONEEVENTBYPAGE;
        requestVo.requestDataMap = new HashMap<>();
        requestVo.requestDataMap.put("pageNo", "" + pageNo);
        requestVo.requestDataMap.put("pageSize", "" + pageSize);
        // The loader parses the reply as a VitoJsonTemplateBean wrapping a WaitToBean, the type
        // doThingsByJsonOk casts re_data to.
        mLoader.load(requestVo, null, new TypeReference<VitoJsonTemplateBean<WaitToBean>>() {
        }, JsonLoader.MethodType.MethodType_Post, WAIT_DATA_CODE);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        // The dialog is hidden before the switch, so it closes whatever the request code.
        hideWaitDialog();
        switch (reqcode) {
            case WAIT_DATA_CODE:
                // Both indicators stop here, since refresh and load-more share this handler.
                srl_refresh.finishRefresh();
                srl_refresh.finishLoadMore();
                VitoJsonTemplateBean<WaitToBean> bean = (VitoJsonTemplateBean<WaitToBean>) re_data;
                WaitToBean data = bean.getData();
                int total = data.getTotal();
                List<WaitToBean.RowsBean> rows = data.getRows();
                // A null rows list changes nothing: visibility, list and noMoreData all stay as
                // they were.
                if (rows != null) {
                    // An empty first page shows the no-data text; any other page shows the list.
                    if (rows.size() == 0 && pageNo == 1) {
                        mTvNoData.setVisibility(View.VISIBLE);
                        rv_wait.setVisibility(View.GONE);
                    } else {
                        mTvNoData.setVisibility(View.GONE);
                        rv_wait.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the list; e.g. a refresh returning 10 rows leaves 10 even if
                    // 45 were shown before.
                    if (pageNo == 1) {
                        mWaitTos.clear();
                    }
                    mWaitTos.addAll(rows);
                    mAdapter.notifyDataSetChanged();
                    // The rows loaded so far are compared with the total reported by the server;
                    // e.g. pageSize 15 and total 30 ends after page 2.
                    if (mWaitTos.size() >= total) {
                        //没有更多数据了
                        noMoreData = true;
                        // The footer then shows no more data; a later response with more rows
                        // clears noMoreData.
                        srl_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        noMoreData = false;
                    }
                }
                break;
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        // The indicators stop, and a failed next page is asked for again on the next pull.
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadMore();
        // A failed load-more rolls back, e.g. page 4 failing returns pageNo to 3 so the next pull
        // retries page 4. A failed refresh keeps pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastShow.toastShort(re_info);
    }

    @Override
    public void refreashPage() {
        super.refreashPage();
        // Restarting at page 1 makes the reply replace the list as a pull-to-refresh would, though
        // this path starts no refresh header itself.
        pageNo = 1;
        getWaitData(); // 刷新页面
    }

    /**
     * Creates one WaitToViewHolder per row from adapter_wait_item and passes on the click
     * listeners it receives, so the click set in initContent reaches each row.
     */
    private class WaitToAdapter extends BaseRecyclerViewAdapter<WaitToBean.RowsBean, WaitToViewHolder> {

        public WaitToAdapter(Context context, @Nullable List<WaitToBean.RowsBean> list) {
            super(context, list);
        }

        @Override
        public WaitToViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 clickListener2) {
            return new WaitToViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_wait_item, parent, false), listener, clickListener2);
        }
    }

    private class WaitToViewHolder extends BaseViewHolder<WaitToBean.RowsBean> {

        private TextView tv_title, tv_bugId, tv_date, tv_eventType, tv_state;

        public WaitToViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_bugId = itemView.findViewById(R.id.tv_bugId);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_eventType = itemView.findViewById(R.id.tv_eventType);
            tv_state = itemView.findViewById(R.id.tv_state);
        }

        @Override
        public void setData(WaitToBean.RowsBean data) {
            // Five row fields go straight into the text views with no formatting or null handling;
            // tv_bugId shows the user name field.
            tv_title.setText(data.getEvent_title());
            tv_bugId.setText(data.getUSER_NAME());
            tv_date.setText(data.getStart_time());
            tv_eventType.setText(data.getEventlevel_text());
            tv_state.setText(data.getSTATUS_TEXT());
        }
    }

}
