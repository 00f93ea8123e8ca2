/*
 * Shows a fixed point on a Baidu map whose coordinates come from the fragment's "lat" and "lng"
 * arguments, not from the device. initHeader reads those strings, and initContent starts a device
 * location request through LocationUtils. Only when that request returns a non-null result does
 * setLonPoint draw the argument point and zoom to it. onDestroy switches the location layer off
 * before destroying the MapView.
 */
package com.ralbelio.zzgrid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.utils.LocationUtils;

public class AddressFragment extends BaseFragment {

    private String lat;
    private String lng;

    MapView mapView;
    BaiduMap mBaiduMap;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext)
                .inflate(R.layout.fg_address, null);
    }

    @Override
    public void findViews() {
        mapView = (MapView) contentView.findViewById(R.id.map_view);
    }

    @Override
    public void initHeader() {
        // The empty catch swallows a missing arguments bundle; lat and lng then stay null and the
        // title is not set.
        try {
            Bundle bundle = getArguments();
            lat = bundle.getString("lat");
            lng = bundle.getString("lng");
            header.setTitle("事件位置");
        } catch (Exception e) {
        }
    }

    @Override
    public void initContent() {
        requestLocation();
    }

    @Override
    public void setListener() {
    }

    private void requestLocation() {
        showWaitDialog();
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The device fix only gates the drawing and its coordinates are never used. A null result
        // just hides the dialog and leaves the map unmoved.
        LocationUtils.getLocation(mContext,
                new LocationUtils.LocResult() {

                    @Override
                    public void bdResult(BDLocation location) {
                        hideWaitDialog();
                        if (location != null) {
                            setLonPoint();
                        }
                    }


                });
    }

    private void setLonPoint() {
        hideWaitDialog();
        // Feeds the argument point to the my-location layer so the marker appears there. Both
        // strings must parse as doubles: null throws NullPointerException and text such as "abc"
        // throws NumberFormatException. With lat "30.5" and lng "114.3" the marker sits at 30.5,
        // 114.3.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(0)
                .longitude(Double.parseDouble(lng))
                .latitude(Double.parseDouble(lat)).build();
        mBaiduMap.setMyLocationData(locData);
        // 设置定位图层显示方式
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.a_little_red_dot);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        // Zoom 18.0 centres tightly on the same point the marker uses.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(
                        new LatLng(Double.parseDouble(lat), Double
                                .parseDouble(lng)), 18.0f);
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    public void onDestroy() {
        // mBaiduMap is assigned only in requestLocation, so this teardown relies on initContent
        // having run.
        super.onDestroy();
        // 关闭定位图层，同时销毁地图控件
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }
}
