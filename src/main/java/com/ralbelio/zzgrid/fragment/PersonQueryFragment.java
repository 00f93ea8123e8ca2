/*
 * Lists people returned by a POST query filtered by a search key, and opens a detail page or a
 * new-person report page in the child container. initContent builds the list and sends a query
 * with an empty key. setListener wires the header add icon and the keyboard search action, and the
 * search action calls getAllPerson again. Replies come back through doThingsByJsonOk or
 * doThingsByJsonFail, tagged with ALL_PERSON_CODE. A successful reply refills the shared mPersons
 * list that the adapter was built on. Each row can open the phone dialer with that person's
 * number.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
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
import com.ralbelio.zzgrid.bean.PersonInfoBean;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * @Des : 人口查询
 */
public class PersonQueryFragment extends BaseFragment {
    /**
     * Request code that ties the reply in doThingsByJsonOk to the request made in getAllPerson;
     * any other code falls through the switch untouched.
     */
    private static final int ALL_PERSON_CODE = 1000;

    private EditText et_search;
    private RecyclerView rl_view;
    private SmartRefreshLayout srl_refresh;

    private JsonLoader mLoader;
    /**
     * Handed to the adapter once and never replaced, only cleared and refilled, so the adapter
     * always reads the current rows without being rebuilt.
     */
    private List<PersonInfoBean.RowsBean> mPersons = new ArrayList<>();

    private PersonsAdapter mAdapter;

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_person_query, null);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void findViews() {
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        rl_view = (RecyclerView) contentView.findViewById(R.id.rl_view);
        srl_refresh = (SmartRefreshLayout) contentView.findViewById(R.id.srl_refresh);
        srl_refresh.setPrimaryColorsId(R.color.common_divider_color2);
        srl_refresh.setRefreshHeader(new ClassicsHeader(mContext));
        srl_refresh.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-down refresh is off, and load-more does not fire while the rows do not fill the
        // screen.
        srl_refresh.setEnableRefresh(false);
        srl_refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void initHeader() {
        header.setTitle("人口查询");
        // The add icon on the right of the header is the entry to reporting a new person; its
        // click is wired in setListener.
        header.mRightImage.setImageResource(R.drawable.action_add);
        header.mRightImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void initContent() {
        // mLoader has to exist before the getAllPerson call at the end of this method. Passing
        // this fragment makes replies arrive at doThingsByJsonOk and doThingsByJsonFail.
        mLoader = new JsonLoader(mContext, this);
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                R.drawable.common_tab_cut_offrule);
        rl_view.addItemDecoration(divider);
        rl_view.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PersonsAdapter(mContext, mPersons);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The position indexes the adapter's data, which is the mPersons list given to it.
                PersonInfoBean.RowsBean rowsBean = mAdapter.getData().get(position);
                Fragment fragment = FragmentFactory.getInstance().createFragment(PersonDetailsFragment.class);
                Bundle bundle = new Bundle();
                // The tapped row's bean is passed whole, under the key "personDetails".
                bundle.putSerializable("personDetails", rowsBean);
                fragment.setArguments(bundle);
                replaceChildContainer(fragment);
            }
        });
        rl_view.setAdapter(mAdapter);
        // The first load sends an empty key, so the screen opens with whatever the query returns
        // for no filter text.
        getAllPerson("");
    }

    @Override
    public void setListener() {
        header.mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报新人口
                Fragment fragment = FragmentFactory.getInstance().createFragment(PersonReportedFragment.class);
                replaceChildContainer(fragment);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is sent as typed, and an empty box repeats the initial unfiltered
                    // query.
                    String key = et_search.getText().toString();
                    getAllPerson(key);
                }

                return false;
            }
        });
    }

    /**
     * 请求全部人口数据
     */
    private void getAllPerson(String serachParam) {
        // The dialog shown here is hidden again in doThingsByJsonOk or doThingsByJsonFail,
        // whichever reply arrives.
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.QUERYUSERMANAGEBYROLE;
        rv.requestDataMap = new HashMap<String, Object>();
        rv.requestDataMap.put("searchParam", serachParam);
        // The anonymous TypeReference subclass keeps the generic reply type at runtime, so Jackson
        // can build a VitoJsonTemplateBean<PersonInfoBean>. ALL_PERSON_CODE tags the reply.
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<PersonInfoBean>>() {
        }, JsonLoader.MethodType.MethodType_Post, ALL_PERSON_CODE);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        // The dialog is hidden before the switch, so it closes for any request code.
        hideWaitDialog();
        switch (reqcode) {
            case ALL_PERSON_CODE:
                VitoJsonTemplateBean<PersonInfoBean> bean = (VitoJsonTemplateBean<PersonInfoBean>) re_data;
                PersonInfoBean data = bean.getData();
                // When data is null the current list stays as it was. Otherwise the new rows
                // replace all old ones; for example, 3 shown rows and a reply of 5 leave 5 rows.
                if (data != null) {
                    List<PersonInfoBean.RowsBean> rows = data.getRows();
                    mPersons.clear();
                    mPersons.addAll(rows);
                    // A full refresh is needed because mPersons was changed directly rather than
                    // through the adapter.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        // The server's message is shown for any failed request, and the list keeps its previous
        // rows.
        ToastShow.toastShort(re_info);
    }

    /**
     * Supplies only the row holder; data storage and click dispatch come from
     * BaseRecyclerViewAdapter.
     */
    private class PersonsAdapter extends BaseRecyclerViewAdapter<PersonInfoBean.RowsBean, PersonViewHolder> {

        public PersonsAdapter(Context context, @Nullable List<PersonInfoBean.RowsBean> list) {
            super(context, list);
        }

        @Override
        public PersonViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener itemClickListener, OnItemClickListener2 itemClickListener2) {
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params and leaves attaching to the RecyclerView.
            return new PersonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_person_item, parent, false),
                    itemClickListener, itemClickListener2);
        }
    }

    private class PersonViewHolder extends BaseViewHolder<PersonInfoBean.RowsBean> {
        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_mobile;
        private ImageView iv_phone;

        public PersonViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener,
                                BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            iv_phone = (ImageView) itemView.findViewById(R.id.iv_phone);
        }

        @Override
        public void setData(PersonInfoBean.RowsBean data) {
            // The avatar address is Comments.getHost() followed by the row's photo path. The home
            // icon shows while loading and when loading fails.
            x.image().bind(iv_avatar, Comments.getHost() + data.getPhoto(),
                    new ImageOptions.Builder().setLoadingDrawableId(R.drawable.home_icon)
                            .setFailureDrawableId(R.drawable.home_icon)
                            .setImageScaleType(ImageView.ScaleType.FIT_CENTER).build());
            tv_name.setText(data.getPersonName());
            tv_mobile.setText(data.getPhone());
            // The listener is set again on every bind, so a recycled row dials the number of the
            // person it now shows.
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobile = data.getPhone();
                    // A null or empty number makes the tap do nothing.
                    if (!TextUtils.isEmpty(mobile)) {
                        //打电话
                        Intent intent = new Intent();
                        Uri uri = Uri.parse("tel:" + mobile);
                        intent.setData(uri);
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        intent.setAction(Intent.ACTION_DIAL);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
