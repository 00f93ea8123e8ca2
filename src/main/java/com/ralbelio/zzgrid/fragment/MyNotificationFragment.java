/*
 * Shows the user's notices as a list that loads from the server fifteen rows per page, with
 * pull-to-refresh and pull-up load-more. initContent builds the adapter over mRowsBeanList and
 * sends the first request. The refresh listener then changes pageNo and requests again. Each reply
 * reaches onJsonDataGetSuccess or onJsonDataGetFailed under GET_NOTIFICATION_CODE, where the list
 * is cleared or extended and noMoreData is set for the next pull. Tapping a row opens UrlFragment
 * with that notice's title and address. initContent and setListener use the views bound in
 * findViews, so that hook has to run first.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.ralbelio.base.utils.VTTimeUtil;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.base.widget.RecycleViewDivider;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.NoticeBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 我的公告
 */
public class MyNotificationFragment extends BaseFragment {

    /**
     * Created in initContent with this fragment passed in; the request code handed to load is the
     * reqcode the callbacks below switch on.
     */
    JsonLoader mLoader;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    MyNotificationAdapter mAdapter;
    /**
     * The same list object is handed to mAdapter. A page 1 reply clears it, every reply with rows
     * appends to it, and its size is what gets compared with the server's total.
     */
    List<NoticeBean.RowsBean> mRowsBeanList = new ArrayList<>();
    /**
     * Tag passed to mLoader.load and matched in onJsonDataGetSuccess to pick out replies for this
     * list.
     */
    private static final int GET_NOTIFICATION_CODE = 1001;
    /**
     * One-based page to request next. Load-more raises it, refresh resets it to 1, and a failed
     * page above 1 lowers it again.
     */
    private int pageNo = 1;
    /**
     * Set once the list holds at least the server's total. While it is true, a pull-up sends no
     * request and leaves pageNo unchanged.
     */
    private boolean noMoreData = false; //是否没有更多数据


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_my_notification, null);
    }

    @Override
    public void findViews() {
        mSmartRefreshLayout = contentView.findViewById(R.id.srl_refresh);
        mRecyclerView = contentView.findViewById(R.id.rv_notification);

        // 设置srl属性
        mSmartRefreshLayout.setPrimaryColorsId(R.color.common_divider_color2);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more stays on but cannot start while the rows do not fill the screen, so a short
        // first page does not lead to a second request.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void initHeader() {
        header.setTitle("我的公告");
    }

    @Override
    public void initContent() {
        mLoader = new JsonLoader(mContext, this);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.common_tab_cut_offrule);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets mRowsBeanList itself; the reply handling changes that list and then
        // calls notifyDataSetChanged.
        mAdapter = new MyNotificationAdapter(mContext, mRowsBeanList);

        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // 跳转到通知公告详情页面
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(UrlFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "notice");
                // Title and content path are read from the tapped row in the adapter's data.
                // contentUrl is appended to Comments.getHost() to form the url argument.
                bundle.putString("title", mAdapter.getData().get(position).getTitle());
                bundle.putString("url", Comments.getHost() + mAdapter.getData().get(position).getContentUrl());
                fg.setArguments(bundle);
                replaceChildContainer(fg, true);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // 获取数据
        getDataFromServer();
    }

    @Override
    public void setListener() {

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is raised before the request so getDataFromServer sends the new page;
                // e.g. after page 2 has loaded, this pull asks for page 3.
                if (!noMoreData) {
                    pageNo++;
                    getDataFromServer();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts at page 1, and the reply then clears the list before
                // adding rows, so old rows are replaced rather than duplicated.
                pageNo = 1;
                getDataFromServer();
            }
        });
    }

    /**
     * Builds a POST for one page from the current pageNo with a fixed page size of 15 and passes
     * it to mLoader under GET_NOTIFICATION_CODE. It leaves pageNo alone and shows no wait dialog.
     */
    private void getDataFromServer() {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GET_NOTICE;
        rv.requestDataMap = new HashMap<>();
        // 页码
        rv.requestDataMap.put("pageNo", String.valueOf(pageNo));
        // 单页数量
        rv.requestDataMap.put("pageSize", String.valueOf(15));
        // 公告的类型 目前是传""
        rv.requestDataMap.put("noticeTypeId", "");
        // The type reference makes the loader parse the reply as a VitoJsonTemplateBean wrapping a
        // NoticeBean, which is the type onJsonDataGetSuccess casts re_data to.
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<NoticeBean>>() {
        }, JsonLoader.MethodType.MethodType_Post, GET_NOTIFICATION_CODE);
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        super.onJsonDataGetSuccess(re_data, reqcode);
        switch (reqcode) {
            case GET_NOTIFICATION_CODE:
                // Both indicators are stopped whichever gesture started the request, since refresh
                // and load-more share this handler.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();

                // 获取到数据
                VitoJsonTemplateBean<NoticeBean> bean = (VitoJsonTemplateBean<NoticeBean>) re_data;
                NoticeBean data = bean.getData();
                int total = data.getTotal();
                List<NoticeBean.RowsBean> rows = data.getRows();
                // A null rows list leaves the list, noMoreData and the footer as they were.
                if (rows != null) {
                    // Only page 1 replaces the list; later pages append, e.g. 15 rows on page 2
                    // after 15 on page 1 gives 30.
                    if (pageNo == 1) {
                        mRowsBeanList.clear();
                    }
                    mRowsBeanList.addAll(rows);
                    mAdapter.notifyDataSetChanged();
                    // The rows loaded so far are compared with the total reported by the server;
                    // e.g. total 40 ends after page 3.
                    if (mRowsBeanList.size() >= total) {
                        //没有更多数据了
                        noMoreData = true;
                        // Switches the footer to its no-more-data state; a refresh that then
                        // reports more rows clears noMoreData.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        noMoreData = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        super.onJsonDataGetFailed(re_code, re_info, reqcode);
        // The header and footer stop, and a failed next page is asked for again on the next pull.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // Only a load-more page is rolled back: a failed page 3 sets pageNo to 2, so the next pull
        // asks for 3 again. A failed refresh keeps pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

    /**
     * Creates one NotificationViewHolder per row from adapter_notification_item and passes on the
     * click listeners it receives, so the item click set in initContent reaches each row.
     */
    class MyNotificationAdapter extends BaseRecyclerViewAdapter<NoticeBean.RowsBean, NotificationViewHolder> {

        public MyNotificationAdapter(Context context, @Nullable List<NoticeBean.RowsBean> list) {
            super(context, list);
        }

        @Override
        public NotificationViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 clickListener2) {
            return new NotificationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_notification_item, parent, false), listener, clickListener2);
        }
    }

    /**
     * Binds one notice row: its title, a type name and the converted creation time.
     */
    private class NotificationViewHolder extends BaseViewHolder<NoticeBean.RowsBean> {

        private TextView tv_title, number_read, time;

        public NotificationViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            tv_title = itemView.findViewById(R.id.tv_title);
            number_read = itemView.findViewById(R.id.number_read);
            time = itemView.findViewById(R.id.time);
        }

        @Override
        public void setData(NoticeBean.RowsBean data) {
            tv_title.setText(data.getTitle());
            // The second text shows the notice type name when it is not empty, otherwise the
            // policy type name.
            if (StringUtils.isNotEmpty(data.getNoticeTypeName())) {
                number_read.setText(data.getNoticeTypeName());
            } else {
                number_read.setText(data.getPolicyTypeName());
            }
            String date = data.getCreateTime();
            String s = VTTimeUtil.timeStrToDateStr(date);
            // A date that cannot be converted shows empty, not a recycled row's date.
            time.setText(s);
        }
    }
}
