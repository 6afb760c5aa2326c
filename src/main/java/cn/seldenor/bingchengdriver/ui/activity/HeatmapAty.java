/*
 * Shows a map with the driver's own position and a heat map of coverage points. onCreate sets up
 * the map, starts a location helper whose listener moves one marker and the camera on each good
 * fix, and asks the presenter to load heat map data. showHeatmap turns a coverage list into a tile
 * overlay on that map. The map view receives the activity's onCreate and onSaveInstanceState
 * calls, and the location helper is stopped in onDestroy.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.util.Log;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.HeatmapPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.HeatmapBean;
import cn.seldenor.ezcx.client.apublic.utils.LocationHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class HeatmapAty extends BaseActivity {


    MapView mapView;
    private AMap aMap;
    private LocationHelper locationClient;
    /**
     * Created on the first good fix and only moved after that.
     */
    private Marker marker;
    /**
     * Holds the last good fix; stays 0 until one arrives.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Not cleared between calls, so a second showHeatmap adds its points to those already here.
     */
    List<LatLng> points = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected HeatmapPresenter newPresenter() {
        return new HeatmapPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_heatmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false);
        locationClient = new LocationHelper(getApplicationContext());
        // The listener is an inner class, so each fix reaches this activity's map and marker.
        locationClient.setLocationListener(new HeatmapAty.LocationListener());
        locationClient.setOptions(0, true, false);
        locationClient.start(); // 开始定位
        ((HeatmapPresenter) mPresenter).loadHeatmap();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the helper ends further fixes, which would otherwise keep calling
        // updateLocation after destruction.
        if (null != locationClient) {
            locationClient.stop();
        }

    }

    private void updateLocation(double lat, double lon) {
        LatLng self = new LatLng(lat, lon);
        if (null == marker) {
            MarkerOptions markerOptions = new MarkerOptions();
            // Uses the location_marker2 image with an empty title.
            markerOptions.position(self).icon(BitmapDescriptorFactory.fromResource(
                    R.mipmap.location_marker2)).title("");
            marker = aMap.addMarker(markerOptions);
        } else {
            marker.setPosition(self);
        }
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(self));
        // moveCamera right after the animation sets centre and zoom at once, three levels below
        // the map's maximum, for example 16 when the maximum is 19.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(self, aMap.getMaxZoomLevel() - 3));
    }


    public class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored without logging.
            if (aMapLocation != null) {
                if (getApplicationContext() == null) {
                    return;
                }
                // An error code of 0 marks a successful fix in AMap.
                if (aMapLocation.getErrorCode() == 0) {
                    currentLatitude = aMapLocation.getLatitude();
                    currentLongitude = aMapLocation.getLongitude();
                    updateLocation(currentLatitude, currentLongitude);
                } else {
                    //定位失败
                    String logInfo = "location Error, ErrCode:"
                            + aMapLocation.getErrorCode()
                            + ", errInfo:"
                            + aMapLocation.getErrorInfo();
                    // Failures are only logged, and the marker stays at its last position.
                    Log.e("AmapError", logInfo);
                }
            }
        }
    }


    public void showHeatmap(List<HeatmapBean.DataBean.CoverageBean> coverage) {
        // Each coverage entry becomes one LatLng; coverage must be non-null.
        for (int i = 0; i < coverage.size(); i++) {
            double lat = coverage.get(i).getLat();
            double lng = coverage.get(i).getLng();
            LatLng latLng = new LatLng(lat, lng);
            points.add(latLng);
        }
        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.data(points);
        HeatmapTileProvider tileProvider = builder.build();

        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
        tileOverlayOptions.tileProvider(tileProvider);
        // Each call adds a new overlay built from every point gathered so far, on top of any
        // earlier overlays.
        aMap.addTileOverlay(tileOverlayOptions);
    }

}
