/*
 * Stand-in for the Baidu search SDK (not served here): suggestions from the table in Places, answered later on the main thread like a server
 * would, to the listener set when the reply arrives.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

public class SuggestionSearch {
    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option.keyword == null) return false;
        final SuggestionResult result = new SuggestionResult();
        for (PoiInfo poi : Places.all()) {
            String city = Places.city(poi);
            if (poi.name.contains(option.keyword) && (option.city == null || option.city.equals(city))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = poi.name;
                info.pt = poi.location;
                result.suggestions.add(info);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
