/*
 * Stand-in for the Baidu map SDK (not served here): keeps the map's centre, zoom, my-location data (followed when so configured), overlays and status listener. The
 * projection maps screen points linearly around the centre of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mView;
    private LatLng mCenter = new LatLng(0, 0);
    private float mZoom = 12;
    private MyLocationData mLocationData;
    private boolean mFollowing;
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    /** Degrees per pixel at the current zoom. */
    private double scale() {
        return 360.0 / (256 * Math.pow(2, mZoom));
    }

    /**
     * Does nothing here; the SDK turns its my-location layer on or off.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        if (mFollowing) mCenter = new LatLng(data.latitude, data.longitude);
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mFollowing = configuration.mode == MyLocationConfiguration.LocationMode.FOLLOWING;
    }

    /**
     * Does nothing here; the SDK shows or hides its traffic layer.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) mCenter = update.target;
        if (update.zoom != null) mZoom = update.zoom;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(mCenter, mZoom);
    }

    public Overlay addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        return new Overlay();
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public Projection getProjection() {
        return new Projection() {
            @Override
            public LatLng fromScreenLocation(Point point) {
                // The point is in the map view's own pixels, from its top-left corner.
                double dx = point.x - mView.getWidth() / 2.0;
                double dy = point.y - mView.getHeight() / 2.0;
                return new LatLng(mCenter.latitude - dy * scale(), mCenter.longitude + dx * scale());
            }
        };
    }

    void panStart() {
        if (mListener != null) mListener.onMapStatusChangeStart(getMapStatus(), 1);
    }

    void panBy(float dx, float dy) {
        mCenter = new LatLng(mCenter.latitude + dy * scale(), mCenter.longitude - dx * scale());
        if (mListener != null) mListener.onMapStatusChange(getMapStatus());
    }

    void panFinish() {
        if (mListener != null) mListener.onMapStatusChangeFinish(getMapStatus());
    }
}
