/*
 * Lets the user type a place name, lists map suggestions that carry a coordinate, and returns the
 * chosen coordinate to the page that opened it. setListener starts a location lookup that can
 * replace the default city, and adds a text watcher. Each non-empty edit calls searchAddress,
 * whose reply rebuilds ll_add through addLocView. Each row fills its address line from its own
 * reverse-geocode reply. A tap on a row sends the LatLng back through mCustomFragmentBackListener.
 * The search objects made in initHeader are released in onDestroyView.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.utils.LocationUtils;

import java.util.List;

/**
 * @Des : 搜索位置
 */
public class SearchLocationFragment extends BaseFragment {
    private EditText et_search;
    private LinearLayout ll_add;
    private SuggestionSearch mSuggestionSearch;
    private GeoCoder mSearch;
    /**
     * Limits suggestion searches to this city until the location reply in setListener overwrites
     * it.
     */
    private String city = "西安";

    @Override
    public View getContentView() {
        return View.inflate(mContext, R.layout.fg_search_location, null);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void findViews() {
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        ll_add = (LinearLayout) contentView.findViewById(R.id.ll_add);
    }

    @Override
    public void initHeader() {
        // The header is hidden, so the search box is the top of the page.
        header.setVisibility(View.GONE);
        // Created here, ahead of setListener, so that searchAddress always has a search object to
        // use; both are destroyed in onDestroyView.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSearch = GeoCoder.newInstance();
    }

    @Override
    public void initContent() {
        // Posting waits until the box is attached and laid out, so the focus and keyboard request
        // can take effect.
        et_search.post(new Runnable() {
            @Override
            public void run() {
                showSoftInput(et_search);
            }
        });
    }

    @Override
    public void setListener() {
        LocationUtils.getLocation(mContext, new LocationUtils.LocResult() {
            @Override
            public void bdResult(BDLocation location) {
                // A null location keeps the current city.
                if (location != null) {
                    city = location.getCity();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Clearing the box sends no request, so the last list stays on screen.
                if (!TextUtils.isEmpty(key)) {
                    searchAddress(key);
                }
            }
        });
    }

    private void searchAddress(String key) {
        // The listener is set before the request so the reply has a handler. Each search sets it
        // again on the same object.
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {

            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null reply only shows a toast; the rows already shown stay.
                if (suggestionResult == null) {
                    ToastShow.toastShort("未搜索到地址");
                } else {
                    List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult
                            .getAllSuggestions();
                    // Old rows are removed before the empty check, so a reply with no suggestions
                    // leaves the list blank.
                    ll_add.removeAllViews();
                    if (allSuggestions == null || allSuggestions.size() <= 0) {
                        return;
                    } else {
                        // Suggestions without a coordinate are dropped; the rest are shown.
                        for (int i = allSuggestions.size() - 1; i >= 0; i--) {
                            if (allSuggestions.get(i).getPt() == null) {
                                allSuggestions.remove(i);
                            }
                        }
                        addLocView(allSuggestions);
                    }
                }
            }
        });

        // The keyword is searched within the default city or the located one, whichever is
        // current.
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(city));
    }

    private void addLocView(List<SuggestionResult.SuggestionInfo> allSuggestions) {
        for (int i = 0; i < allSuggestions.size(); i++) {
            SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions.get(i);
            // Inflated without a parent; the row joins ll_add only at the end of this iteration.
            View view = View.inflate(mContext, R.layout.layout_search_location_info, null);
            LinearLayout ll_prant = (LinearLayout) view.findViewById(R.id.ll_prant);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_poiInfo = (TextView) view.findViewById(R.id.tv_poiInfo);
            // The suggestion key is shown at once; the address line is filled later by the
            // reverse-geocode reply.
            tv_name.setText(suggestionInfo.getKey());

            // Each row asks its own geocoder, so each reply lands on its own row.
            GeoCoder rowSearch = GeoCoder.newInstance();
            rowSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A missing or failed reply leaves the address line as inflated.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    tv_poiInfo.setText(result.getAddress());
                }
            });
            // The point is non-null here because searchAddress dropped every suggestion without
            // one.
            rowSearch.reverseGeoCode(new ReverseGeoCodeOption().location(suggestionInfo.getPt()));
            ll_prant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen coordinate goes back with RESULT_OK. The page closes only
                    // when a listener is registered.
                    LatLng pt = suggestionInfo.getPt();
                    // mRequestCode is passed back unchanged so the opener can match this result to
                    // its request.
                    if (mCustomFragmentBackListener != null) {
                        mCustomFragmentBackListener.OnFragmentBackDataEvent(mRequestCode, Activity.RESULT_OK, pt);
                        closePage();
                    }
                }
            });
            ll_add.addView(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before initHeader created the search objects.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View targetView) {
        // The system service can be null, and then nothing is shown.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Focus comes first, because the input method attaches to the focused view it is asked
            // to show for.
            targetView.requestFocus();
            inputManager.showSoftInput(targetView, 0);
        }
    }
}
