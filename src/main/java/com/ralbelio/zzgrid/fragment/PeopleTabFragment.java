/*
 * Shows a three-tab people lookup screen with a free-text search and a type filter. initTab builds
 * one PeopleListFragment per tab and hands them to the tab layout, and setListener wires tab
 * switching, search and the filter button. Selecting tab 1 or 2 asks the server for that tab's
 * type list through getDataType, and the reply in onJsonDataGetSuccess rebuilds the filter popup
 * via initPopupWindow. The popup and the tab callbacks share mTabPosition, which decides which
 * list fragment a filter reloads. Submitting a search swaps the tab area for a result fragment in
 * a separate container, and clearing the text swaps back.
 */
package com.ralbelio.zzgrid.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralbelio.base.entity.TabEntity;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.PeopleTypeBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.DensityUtils;
import com.ralbelio.zzgrid.widget.PeoplePopupWindow;
import com.ralbelio.zzgrid.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * @描述 人员查询
 */
public class PeopleTabFragment extends BaseFragment {

    /**
     * Request code passed to JsonLoader so onJsonDataGetSuccess can tell a type-list reply apart
     * from other replies.
     */
    private static final int REQUEST_GET_DATA_TYPE = 1;
    /**
     * Holds the tab fragments in tab order, so index i is the fragment the tab layout shows for
     * tab i.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    CommonTabLayout commonTabLayout;
    FrameLayout frameLayout;
    SearchView searchView;
    ArrayList<CustomTabEntity> tabEntitys;
    TextView mTvFiltrate;
    LinearLayout llMain;
    /**
     * Index of the selected tab, set in onTabSelect and read whenever a filter is applied; stays 0
     * until another tab is selected.
     */
    private int mTabPosition = 0;

    /**
     * Direct references to the same fragments held in mFragments, so listeners can call
     * getResumeData on a specific tab.
     */
    PeopleListFragment attentionListFragment;
    PeopleListFragment specialPersonListFragment;
    PeopleListFragment personLibraryListFragment;
    JsonLoader mJsonLoader;
    /**
     * Null until the first type-list reply arrives; each later reply replaces it with a newly
     * built popup.
     */
    PeoplePopupWindow peoplePopupWindow;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_people_tab, null);
    }

    @Override
    public void findViews() {
        commonTabLayout = contentView.findViewById(R.id.common_tl);
        frameLayout = contentView.findViewById(R.id.comment_child);
        searchView = contentView.findViewById(R.id.edit_text_name);
        mTvFiltrate = contentView.findViewById(R.id.tv_filtrate);
        llMain = contentView.findViewById(R.id.ll_main);
    }

    @Override
    public void initHeader() {
        header.setTitle("人口查询");
        header.mRightImage.setVisibility(View.VISIBLE);
        header.mRightImage.setImageResource(R.drawable.icon_click);
        header.mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转人口举报界面
                PersonReportedFragment reportFragment =
                        new PersonReportedFragment();
                replaceChildContainer(reportFragment, true);
            }
        });
    }

    @Override
    public void initContent() {
        mJsonLoader = new JsonLoader(getActivity(), this);
        initTab();
    }


    /**
     * 初始化popupWindow
     *
     * @param personDatas
     */
    private void initPopupWindow(ArrayList<PeopleTypeBean> personDatas) {
        // Prepends a synthetic "all" entry, so the real types start at index 1 and both loops
        // below skip index 0.
        PeopleTypeBean peopleTypeBean = new PeopleTypeBean();
        peopleTypeBean.setAll(true);
        peopleTypeBean.setBaseName("全部");
        personDatas.add(0, peopleTypeBean);
        peoplePopupWindow = new PeoplePopupWindow(mContext, personDatas, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

        // Width is 60% and height 80% of the screen width; on a 1080-pixel-wide screen that gives
        // 648 by 864 pixels.
        int width = (int) (DensityUtils.getScreenWidth(mContext) * 0.6);
        peoplePopupWindow.setWidth(width);
        peoplePopupWindow.setHeight((int) (DensityUtils.getScreenWidth(mContext) * 0.8));
        // On older Android versions a PopupWindow only closes on outside touches when it has a
        // background, hence the empty drawable before setOutsideTouchable.
        peoplePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        peoplePopupWindow.setOutsideTouchable(true);
        peoplePopupWindow.setAnimationStyle(R.style.anim_popupwindow_select);
        peoplePopupWindow.setIsClick(new PeoplePopupWindow.CheckOnClick() {
            @Override
            public void onClick(List<PeopleTypeBean> checkList) {
                // Builds a comma-joined string of checked type codes with a trailing comma; with
                // codes A and C checked the result is "A,C,", and with none checked it stays
                // empty.
                String searchType = "";
                int size = checkList.size();
                //第1个为全部按钮
                for (int i = 1; i < checkList.size(); i++) {
                    if (checkList.get(i).isCheck()) { //多选，拿到选中项的type
                        searchType = searchType + checkList.get(i).getBaseCode() + ",";
                    }
                }
                // mTabPosition is read at click time, so the filter reloads whichever of tabs 1
                // and 2 is current; on tab 0 nothing is reloaded.
                if (mTabPosition == 1 ) {
                    //从服务器拿到数据显示到界面
                    specialPersonListFragment.getResumeData("", searchType);
                } else if (mTabPosition == 2) {

                    //从服务器拿到数据显示到界面
                    personLibraryListFragment.getResumeData("", searchType);
                }
            }
        });


        // Applies the types already marked checked in the fresh list straight away, in the same
        // string format as the popup callback, so the current tab's list reloads each time a type
        // list arrives.
        String postLine = "";
        for (int i = 1; i < personDatas.size(); i++) {
            if (personDatas.get(i).isCheck()) { //多选，拿到选中项的type
                postLine = postLine + personDatas.get(i).getBaseCode() + ",";
            }
        }
        if (mTabPosition == 1 ) {
            //从服务器拿到数据显示到界面
            specialPersonListFragment.getResumeData("", postLine);
        } else if (mTabPosition == 2) {

            //从服务器拿到数据显示到界面
            personLibraryListFragment.getResumeData("", postLine);
        }
    }

    /**
     * Adds one tab entry per title in array_people_tab, but creates list fragments only for
     * indices 0 to 2, each given its position and an empty search string.
     */
    private void initTab() {
        tabEntitys = new ArrayList<>();

        String[] tabTitles = getResources().getStringArray(R.array.array_people_tab);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntitys.add(new TabEntity(tabTitles[i], R.drawable.dctb_icon_20, R.drawable.dctb_icon_20));
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putString("searchParam", "");
            switch (i) {
                case 0:
                    attentionListFragment = new PeopleListFragment();
                    attentionListFragment.setArguments(bundle);
                    mFragments.add(attentionListFragment);
                    break;
                case 1:
                    specialPersonListFragment = new PeopleListFragment();
                    // Tabs 1 and 2 also start with personType "all"; tab 0 gets no personType.
                    bundle.putString("personType", "all");
                    specialPersonListFragment.setArguments(bundle);
                    mFragments.add(specialPersonListFragment);
                    break;
                case 2:
                    personLibraryListFragment = new PeopleListFragment();
                    bundle.putString("personType", "all");
                    personLibraryListFragment.setArguments(bundle);
                    mFragments.add(personLibraryListFragment);
                    break;
            }


        }

        // The tab layout shows mFragments in comment_fl, a container distinct from comment_child,
        // which holds search results.
        commonTabLayout.setTabData(tabEntitys, getActivityFromBaseFragmet(), R.id.comment_fl, mFragments);
    }

    @Override
    public void setListener() {
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 hides the filter and reloads its list directly; tabs 1 and 2 show the
                // filter and fetch their own type list, whose reply rebuilds the popup and reloads
                // the list.
                switch (position) {
                    case 0:
                        mTabPosition = 0;
                        mTvFiltrate.setVisibility(View.GONE);
                        attentionListFragment.getResumeData("", "");
                        break;
                    case 1:
                        mTabPosition = 1;
                        mTvFiltrate.setVisibility(View.VISIBLE);
                        // mTabPosition is set before the request because initPopupWindow picks the
                        // list to reload from it when the reply arrives; a reply arriving after a
                        // further tab switch reloads the newer tab.
                        getDataType("SPM_specialPersonType");
                        break;

                    case 2:
                        mTvFiltrate.setVisibility(View.VISIBLE);
                        mTabPosition = 2;
                        getDataType("SPM_personLibrary");
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submitting a search hides the tab area and puts a fresh PeopleListFragment in
                // comment_child in place of the last search's.
                llMain.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                hideKeyboard(searchView);
                // 搜索人口
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(PeopleListFragment.class);
                Bundle bun = new Bundle();
                bun.putString("searchParam", searchView.getText().toString());
                bun.putInt("position", 2); // 人口库: the whole population
                fg.setArguments(bun);
                // Uses the activity's fragment manager, so the result fragment is not a child of
                // this fragment, and no back-stack entry is added.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.pop_in, R.anim.pop_out);
                // commitAllowingStateLoss lets the replace run even after the activity has saved
                // its state, at the cost of the change being lost if that state is restored.
                ft.replace(R.id.comment_child, fg).commitAllowingStateLoss();

                // Returning true marks every editor action as handled, whatever its action id, so
                // any editor action runs this search.
                return true;
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search text brings the tab area back and hides the result
                // container; the last result fragment stays attached.
                if (s.toString().isEmpty()) {
                    llMain.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });

        mTvFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first type list arrives do nothing because the popup is still
                // null; after that each click toggles the popup open below the button or closed.
                if (peoplePopupWindow != null) {
                    peoplePopupWindow.setFocusable(true);
                    if (!peoplePopupWindow.isShowing()) {
                        peoplePopupWindow.showAsDropDown(mTvFiltrate, 0, 0);
                    } else {
                        peoplePopupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 获取下拉框
     */
    private void getDataType(String type) {
        // Sends the type name as "checkeds" to GET_PEOPLE_TYPE; the TypeReference tells the loader
        // to parse the reply into VitoJsonTemplateBean<ArrayList<PeopleTypeBean>>, which comes
        // back to onJsonDataGetSuccess under REQUEST_GET_DATA_TYPE.
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GET_PEOPLE_TYPE;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("checkeds", type);
        mJsonLoader.load(rv
                , null
                , new TypeReference<VitoJsonTemplateBean<ArrayList<PeopleTypeBean>>>() {
                }
                , null
                , REQUEST_GET_DATA_TYPE);
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        super.onJsonDataGetSuccess(re_data, reqcode);
        switch (reqcode) {
            case REQUEST_GET_DATA_TYPE:
                // The cast is unchecked because generic types are erased; it relies on getDataType
                // having requested exactly this type for this request code.
                @SuppressWarnings("unchecked")
                VitoJsonTemplateBean<ArrayList<PeopleTypeBean>> vitoJsonTemplateBean =
                        (VitoJsonTemplateBean<ArrayList<PeopleTypeBean>>) re_data;

                ArrayList<PeopleTypeBean> personDatas = vitoJsonTemplateBean.getData();
                //初始化popupWindow
                if (personDatas != null) {
                    initPopupWindow(personDatas);
                }
                break;
        }
    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        // Failures are left to the base class; the filter popup stays as it was.
        super.onJsonDataGetFailed(re_code, re_info, reqcode);
    }

}
