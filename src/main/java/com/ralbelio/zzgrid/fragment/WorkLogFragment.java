/*
 * Shows a paged, pull-to-refresh list of completed events fetched from the server, and opens an
 * event's details when a row is tapped. BaseFragment drives the hooks: findViews configures the
 * refresh layout, initContent binds the RecyclerView and adapter to the shared mDones list and
 * asks for the first page, and setListener attaches the refresh and load-more handlers. Every
 * request goes through getWaitData, which posts pageNo and pageSize through JsonLoader. The reply
 * comes back tagged with WAIT_DATA_CODE in doThingsByJsonOk or doThingsByJsonFail. The pull
 * handlers change pageNo before a request, and the reply handlers read it to decide whether to
 * replace rows, append rows or roll the page back.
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

public class WorkLogFragment extends BaseFragment {

    //已办事件列表请求码
    private static final int WAIT_DATA_CODE = 1000;
    private JsonLoader mLoader;
    private RecyclerView rv_wait;
    /**
     * The 1-based page to request: a refresh sets it to 1, a load-more raises it before the
     * request, and a failed later page lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private WaitToAdapter mAdapter;
    /**
     * Backing list handed to mAdapter in initContent; the success handler edits it in place and
     * then notifies the adapter, so it must stay the same list object.
     */
    private List<WaitToBean.RowsBean> mDones = new ArrayList<>();
    private SmartRefreshLayout srl_refresh;
    /**
     * Set once the loaded row count reaches the server's total; while true, a load-more pull sends
     * no request.
     */
    private boolean noMoreData = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        // Inflated with no parent, so the content view is returned unattached for BaseFragment to
        // place.
        return LayoutInflater.from(mContext).inflate(R.layout.fg_work_log, null);
    }

    @Override
    public void findViews() {
        rv_wait = (RecyclerView) contentView.findViewById(R.id.rv_wait);
        srl_refresh = (SmartRefreshLayout) contentView.findViewById(R.id.srl_refresh);
        srl_refresh.setPrimaryColorsId(R.color.common_divider_color);
        srl_refresh.setRefreshHeader(new ClassicsHeader(mContext));
        srl_refresh.setRefreshFooter(new ClassicsFooter(mContext));
        srl_refresh.setEnableLoadMore(true);
        // Load-more is offered only once the rows fill the screen, so a short first page cannot
        // start a second request by itself.
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void initHeader() {
        header.setTitle("事件查看");
    }

    @Override
    public void initContent() {
        mLoader = new JsonLoader(mContext, this);

        //添加分割线
        RecycleViewDivider divider = new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, R.drawable.common_tab_cut_offrule);
        rv_wait.addItemDecoration(divider);
        rv_wait.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WaitToAdapter(mContext, mDones);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The position indexes the adapter's data, which is mDones.
                WaitToBean.RowsBean rowsBean = mAdapter.getData().get(position);
                String event_id = rowsBean.getEvent_id();
                Fragment fragment = FragmentFactory.getInstance().createFragment(EventDetailsFragment.class);
                Bundle bundle = new Bundle();
                // The key names must match what the details fragment reads from its arguments;
                // isDone marks the event as coming from this completed list.
                bundle.putString("eventId", event_id);
                bundle.putBoolean("isDone", true);
                fragment.setArguments(bundle);
                replaceChildContainer(fragment);
            }
        });
        rv_wait.setAdapter(mAdapter);

        // pageNo starts at 1, so the first request fetches page 1 as soon as the content is built.
        getWaitData();

    }

    @Override
    public void setListener() {
        srl_refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When noMoreData is set, pageNo is left unchanged, so the page after the last one
                // is never requested.
                if (!noMoreData) {
                    pageNo += 1;
                    getWaitData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply clear mDones before adding rows; noMoreData keeps
                // its value until that reply recomputes it.
                pageNo = 1;
                getWaitData();
            }
        });
    }

    /**
     * 请求获取已办事件列表数据
     */
    private void getWaitData() {
        // Each request shows the wait dialog, and both reply handlers hide it.
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.QUERYDONEEVENTLIST;
        rv.requestDataMap = new HashMap<>();
        // Values are sent as strings, for example page 2 with size 15 is sent as "2" and "15".
        rv.requestDataMap.put("pageNo", pageNo + "");
        rv.requestDataMap.put("pageSize", pageSize + "");
        // The TypeReference sets the parse target, and the request code routes the reply to the
        // WAIT_DATA_CODE case.
        mLoader.load(rv, null, new
                TypeReference<VitoJsonTemplateBean<WaitToBean>>() {
                },
                JsonLoader.MethodType.MethodType_Post, WAIT_DATA_CODE);
    }


    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        switch (reqcode) {
            case WAIT_DATA_CODE:
                // Both indicators are finished because the same reply path serves a refresh and a
                // load-more.
                srl_refresh.finishRefresh();
                srl_refresh.finishLoadMore();
                // This cast matches the TypeReference given in getWaitData.
                VitoJsonTemplateBean<WaitToBean> bean = (VitoJsonTemplateBean<WaitToBean>) re_data;
                WaitToBean data = bean.getData();
                int total = data.getTotal();
                List<WaitToBean.RowsBean> rows = data.getRows();
                // A null or empty page changes neither the list nor noMoreData, so an empty
                // refresh reply leaves the old rows on screen.
                if (rows != null && rows.size() != 0) {
                    // Page 1 replaces the list and later pages append to it; refreshing after
                    // three pages drops 45 rows and shows the new 15.
                    if (pageNo == 1) {
                        mDones.clear();
                    }
                    mDones.addAll(rows);
                    mAdapter.notifyDataSetChanged();

                    // Compares the rows loaded so far with the reported total. A total of 40
                    // with a page size of 15 ends paging after page 3.
                    if (mDones.size() >= total) {
                        noMoreData = true;
                        srl_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        noMoreData = false;
                    }
                }
                break;
        }
    }

    /**
     * The dialog and the indicators are closed and the server message is shown; the list is left
     * unchanged, and a failed next page is asked for again on the next pull.
     */
    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        srl_refresh.finishRefresh();
        srl_refresh.finishLoadMore();
        // The floor of 1 keeps a failed refresh or first page from taking pageNo down to 0.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastShow.toastShort(re_info);
    }

    /**
     * Only supplies view holders; storing the list and dispatching clicks are left to
     * BaseRecyclerViewAdapter.
     */
    private class WaitToAdapter extends BaseRecyclerViewAdapter<WaitToBean.RowsBean, WaitToViewHolder> {

        public WaitToAdapter(Context context, @Nullable List<WaitToBean.RowsBean> list) {
            super(context, list);
        }

        @Override
        public WaitToViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener,
                                              OnItemClickListener2 clickListener2) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params, and the RecyclerView adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_wait_item, parent, false);
            return new WaitToViewHolder(view, listener, clickListener2);
        }
    }

    /**
     * Holds the five text views of one row, looked up once, and fills them on each bind.
     */
    private class WaitToViewHolder extends BaseViewHolder<WaitToBean.RowsBean> {

        private TextView tv_title;
        private TextView tv_bugId;
        private TextView tv_date;
        private TextView tv_eventType;
        private TextView tv_state;

        public WaitToViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener,
                                BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_bugId = (TextView) itemView.findViewById(R.id.tv_bugId);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_eventType = (TextView) itemView.findViewById(R.id.tv_eventType);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }

        @Override
        public void setData(WaitToBean.RowsBean data) {

            // Each getter's value is set straight into its view, so a null field shows as empty
            // text.
            tv_title.setText(data.getEvent_title());
            tv_bugId.setText(data.getEvent_id());
            tv_date.setText(data.getStart_time());
            tv_eventType.setText(data.getEventlevel_text());
            tv_state.setText(data.getSTATUS_TEXT());

        }
    }
}
