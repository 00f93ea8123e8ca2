/*
 * Shows a person's movement track on a Baidu map from a list of coordinates passed in the
 * arguments under "list". initHeader reads that list and initContent draws it: initMapData sets
 * the zoom and a following location layer placed at the first point, then addMarker puts a marker
 * on every point and joins them with a line. onDestroy turns the location layer off and destroys
 * the map view.
 */
package com.ralbelio.zzgrid.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 人口轨迹详情
 */
public class PeopleTrackMapFragment extends BaseFragment {

    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocClient;
    List<LatLng> latLngList = new ArrayList<>();
    int onLocationListeberid = 0;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_people_track, null);
    }

    @Override
    public void findViews() {
        mMapView = contentView.findViewById(R.id.map_view);
    }

    @Override
    public void initHeader() {
        header.setTitle("轨迹信息");
        // Replaces the empty default list; a missing "list" entry leaves latLngList null, which
        // both initMapData and addMarker skip.
        latLngList = (List<LatLng>) getArguments().getSerializable("list");
    }

    @Override
    public void initContent() {
        initMapData();
    }

    /**
     * 初始化地图
     */
    private void initMapData() {
        mBaiduMap = mMapView.getMap();
        //初始化地图属性
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //开启交通图
        mBaiduMap.setTrafficEnabled(true);
        // Only the zoom level is animated here; where the map centres comes from the location data
        // set below.
        MapStatus mMapStatus = new MapStatus.Builder()
                .zoom(14)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //初始化图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.location);
        //配置定位图层显示方式
        MyLocationConfiguration config = new MyLocationConfiguration((MyLocationConfiguration.LocationMode.FOLLOWING), true, mCurrentMarker, 0, Color.parseColor("#00000000"));
        // Following mode keeps the map centred on the location data, and the accuracy circle is
        // drawn fully transparent so only the marker icon shows.
        mBaiduMap.setMyLocationConfiguration(config);
        // The first point of the track serves as the displayed location, so an empty list leaves
        // the location layer without data.
        if (latLngList != null && latLngList.size() > 0) {
            MyLocationData locData = new MyLocationData.Builder()
                    // 方向，顺时针0-360
                    .direction(0).latitude(latLngList.get(0).latitude)
                    .longitude(latLngList.get(0).longitude).build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
        }
        addMarker();
        //地图初始化完成
    }


    /**
     * 添加标记
     */
    private void addMarker() {
        if (latLngList == null) {
            return;
        }
        // Each point gets its own marker built from the same drawable.
        for (int i = 0; i < latLngList.size(); i++) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.location);
            OverlayOptions option = new MarkerOptions()
                    .position(latLngList.get(i))
                    .icon(bitmap);
            mBaiduMap.addOverlay(option);
        }
        //添加运动覆盖图
        if(latLngList.size() >= 2){
            // A polyline needs at least two points, so a one-point track shows only its marker;
            // the line is 8 pixels wide in red with an alpha of 0xAA.
            OverlayOptions Polyline = new PolylineOptions().width(8).color(0xAAFF0000).points(latLngList);
            mBaiduMap.addOverlay(Polyline);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭定位图层，同时销毁地图控件
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }
}
