/*
 * Lets the user choose a map location and sends it back as a "longitude_latitude_description"
 * string. The flow starts with a device fix from LocationUtils: the map centres there, then a
 * reverse geocode lists nearby points of interest with the first one preselected. When a map drag
 * or zoom ends, the point under the centre of iv_map is reverse-geocoded again. A LatLng coming
 * back from SearchLocationFragment restarts the same path. Every step writes the shared fields
 * longitude, latitude and locationDesc, so whichever step writes last decides what tv_sendLon
 * sends. The MapView lifecycle is forwarded from the fragment's onResume, onPause and
 * onDestroyView.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.ViewFindUtils;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.utils.LocationUtils;

import java.util.List;

public class SelectLocationFragment extends BaseFragment implements View.OnClickListener, BaseFragment.ICustomFragmentBackListener {

    public static final String ACTION_SELECT_LOCATION = "select_location";
    /**
     * Request code given to SearchLocationFragment. OnFragmentBackDataEvent does not check it and
     * treats any RESULT_OK reply as a LatLng.
     */
    public static final int SEARCH_LOC_CODE = 1000;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Current pick, overwritten by the device fix, by the POI list and by search results.
     */
    private double longitude;
    private double latitude;
    /**
     * Text sent after the coordinates. While it is null or empty, sending is refused with a toast.
     */
    private String locationDesc;

    private ImageView iv_back;
    private TextView tv_sendLon;
    private TextView tv_search;
    private LinearLayout ll_poiInfo;
    private ImageView iv_map;

    @Override
    public View getContentView() {
        return View.inflate(mContext, R.layout.fg_select_location, null);
    }

    @Override
    public void findViews() {
        ll_poiInfo = ViewFindUtils.find(rootView, R.id.ll_poiInfo);
        mMapView = ViewFindUtils.find(rootView, R.id.mapView);
        iv_back = ViewFindUtils.find(rootView, R.id.iv_back);
        tv_sendLon = ViewFindUtils.find(rootView, R.id.tv_sendLon);
        tv_search = ViewFindUtils.find(rootView, R.id.tv_search);
        iv_map = ViewFindUtils.find(rootView, R.id.iv_map);

        tv_sendLon.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // The BaiduMap is taken here, so findViews must run before requestLocation uses mBaiduMap.
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        requestLocation();
    }

    private void requestLocation() {
        // The wait dialog is hidden in the callback whether or not a fix arrived. On a null fix no
        // field is set, and the map stays where it was.
        showWaitDialog();
        mBaiduMap.setMyLocationEnabled(true);
        LocationUtils.getLocation(mContext, new LocationUtils.LocResult() {
            @Override
            public void bdResult(BDLocation location) {
                hideWaitDialog();

                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    locationDesc = location.getAddrStr();
                    List<Poi> poiList = location.getPoiList();
                    if (poiList != null && poiList.size() > 0) {
                        // The description prefers the first nearby POI name with the address in
                        // brackets, for example "Library(1 Main Road)", and falls back to the bare
                        // address.
                        locationDesc = poiList.get(0).getName() + "(" + location.getAddrStr() + ")";
                    }
                    setLonPoint();
                    // The reverse geocode that follows replaces this description with the first
                    // POI it returns.
                    getPoiInfo(new LatLng(latitude,longitude));
                }
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Draws the current coordinates as the "my location" dot with a custom marker and animates the
     * camera there at zoom 18. It also installs the listener that re-geocodes when map movement
     * ends.
     */
    private void setLonPoint() {
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                        // control the stop position when rotating
                .direction(0f).longitude(longitude).latitude(latitude).build();
        // Accuracy 0 and direction 0 mean no accuracy circle radius and a fixed heading are given
        // to the dot.
        mBaiduMap.setMyLocationData(locData);

        // define how the location marker looks with customized BitmapDescriptor object
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.a_little_red_dot);
        // Construct a MyLocationConfiguration object
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        // 移动到某经纬度
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(latitude,
                longitude), 18);
        mBaiduMap.animateMapStatus(u);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            //地图状态改变开始
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            //地图状态改变中
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            //   地图状态改变结束
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a status change triggers a new lookup, so a drag in progress
                // does not issue repeated geocode requests.
                updateMapState();
            }
        });
    }

    /**
     * Uses the centre of iv_map as the picked point, in the map view's own coordinates, which is
     * what the projection takes. The first call's result is overwritten by the second, so only the
     * screen coordinates are used.
     */
    private void updateMapState() {
        // Example: iv_map at screen (500, 900), 40 wide and 60 high, with the map view at (0,
        // 200), gives the point (500 − 0 + 20, 900 − 200 + 30) = (520, 730) in map coordinates.
        int[] location = new int[2];
        iv_map.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        iv_map.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
        int[] mapLocation = new int[2];
        mMapView.getLocationOnScreen(mapLocation);

        Point point = new Point(location[0] - mapLocation[0] + iv_map.getWidth() / 2,
                location[1] - mapLocation[1] + iv_map.getHeight() / 2);
        LatLng mLatLng = mMapView.getMap().getProjection().fromScreenLocation(point);

        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(mLatLng);

        getPoiInfo(mLatLng);
    }

    /**
     * Each call creates a new GeoCoder and reverse-geocodes ll asynchronously. A successful reply
     * clears ll_poiInfo and, when it contains POIs, rebuilds the list with index 0 selected. A
     * failed reply leaves the list as it was.
     */
    private void getPoiInfo(LatLng ll) {
        GeoCoder mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            /**
             * 地理编码查询结果回调函数
             * @param result 地理编码查询结果
             */
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详情请通过error code 定位问题
                }
            }

            /**
             * 反地理编码查询结果回调函数
             * @param result 反地理编码查询结果
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {

                } else {
                    List<PoiInfo> poiList = result.getPoiList();
                    // The list is emptied even when the reply has no POIs, so an area with no
                    // results shows an empty list.
                    ll_poiInfo.removeAllViews();
                    if (poiList != null && poiList.size() > 0) {
                        setPoiView(poiList,0);
                    }
                }
            }
        };
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

    }

    /**
     * Rebuilds the whole POI list and marks the entry at index select. The selected entry's
     * coordinates and "name(address)" text become the current pick. A tap selects another entry by
     * calling this method again with that entry's index.
     */
    private void setPoiView(final List<PoiInfo> poiList,final int select) {
        ll_poiInfo.removeAllViews();
        for (int i = 0; i < poiList.size(); i++) {
            // The loop index is copied into a final local so the click listener for this row keeps
            // its own position.
            final int news = i;
            final PoiInfo poiInfo = poiList.get(i);
            View inflate = View.inflate(mContext, R.layout.layout_poi_info, null);
            LinearLayout ll_prant = (LinearLayout) inflate.findViewById(R.id.ll_prant);
            ImageView iv_select = (ImageView) inflate.findViewById(R.id.iv_select);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_poiInfo = (TextView) inflate.findViewById(R.id.tv_poiInfo);
            tv_name.setText(poiInfo.name);
            tv_poiInfo.setText(poiInfo.address);

            // An index of select outside the list range leaves no row marked and does not change
            // the current pick.
            if (i == select) {
                longitude = poiInfo.location.longitude;
                latitude = poiInfo.location.latitude;
                locationDesc = poiInfo.name + "(" + poiInfo.address + ")";

                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.GONE);
            }

            ll_prant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPoiView(poiList,news);
                    longitude = poiInfo.location.longitude;
                    latitude = poiInfo.location.latitude;
                    locationDesc = poiInfo.name + "(" + poiInfo.address + ")";

                }
            });

            ll_poiInfo.addView(inflate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragment 恢复时，也恢复地图控件
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // fragment 暂停时，同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // fragment 视图销毁时，同时销毁地图控件
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closePage();
                break;

            case R.id.tv_search:
                // The search screen opens in the child container with this fragment as its back
                // listener, so its LatLng result arrives in OnFragmentBackDataEvent.
                SearchLocationFragment fragment = (SearchLocationFragment) FragmentFactory.getInstance().createFragment(SearchLocationFragment.class);
                fragment.setCustomFragmentBackListener(SEARCH_LOC_CODE,this);
                replaceChildContainer(fragment);
                break;
            case R.id.tv_sendLon:
                // Without a back listener the button does nothing and the page stays open.
                if (mCustomFragmentBackListener != null) {
                    if (locationDesc != null && !locationDesc.equals("")) {
                        // The reply uses request code 1005 and joins the fields with underscores,
                        // for example "1.5_2.5_Library(1 Main Road)". A receiver that splits on
                        // "_" needs to know the description may contain underscores too.
                        mCustomFragmentBackListener.OnFragmentBackDataEvent(1005, Activity.RESULT_OK,
                                longitude + "_" + latitude + "_" + locationDesc);
                        closePage();
                    }else {
                        ToastShow.toastShort("所选位置不能为空");
                    }
                }
                break;
        }
    }

    @Override
    public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
        if (resultCode == Activity.RESULT_OK) {
            // The reply is cast to LatLng whatever its request code. The pick is then redrawn and
            // a reverse geocode refreshes the POI list and description.
            LatLng pt = (LatLng) backData;
            longitude = pt.longitude;
            latitude = pt.latitude;
            setLonPoint();
            getPoiInfo(pt);
        }
    }
}
