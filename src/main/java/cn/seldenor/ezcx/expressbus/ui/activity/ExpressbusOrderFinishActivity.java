/*
 * Shows the path a finished express-bus stroke travelled on an AMap MapView, with the total
 * distance. initData sets up the map and a MileageTracker, then asks
 * ExpressbusOrderFinishPresenter for the stroke's orders. onOrderLoaded gives the tracker the
 * first order's ID and time window and starts the trace query. The tracker's callbacks then draw
 * the polyline, the start and end markers and the distance text. Each lifecycle callback is
 * forwarded to the MapView.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.utils.tracking.MileageTracker;
import cn.seldenor.ezcx.client.apublic.utils.tracking.TrackingCallback;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusOrderFinishPresenter;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * 同城快车订单完成
 */

public class ExpressbusOrderFinishActivity extends BaseActivity {

    private MapView mapView;
    private AMap map;
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Holds the latest path points; drawRoute copies them into the map polyline.
     */
    private PolylineOptions polylineOptions;
    private TextView distanceText;
    private MileageTracker mileageTracker;

    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    // 启动订单完成界面
    public static void start(Context context, int strokeId) {
        Intent intent = new Intent(context, ExpressbusOrderFinishActivity.class);
        intent.putExtra("strokeId", strokeId);

        context.startActivity(intent);
    }

    protected ExpressbusOrderFinishPresenter newPresenter() {
        return new ExpressbusOrderFinishPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expressnus_order_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be assigned by initView here, or this call fails.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mapView = (MapView) findViewById(R.id.map);
        distanceText = (TextView) findViewById(R.id.tv_distance);
    }

    @Override
    protected void initData() {
        super.initData();
        // The map object is fetched only once.
        if (map == null) {
            map = mapView.getMap();
        }

        map.getUiSettings().setLogoBottomMargin(-50);
        // Zoom buttons and tilt gestures are turned off; panning and pinch zoom keep their
        // defaults.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);

        this.initPolyline();
        // Created before loadOrders is called so that onOrderLoaded finds a tracker to configure.
        mileageTracker = new MileageTracker(this);
        mileageTracker.setMileageInfoListener(new TrackingCallback() {
            @Override
            public void onLocationUpdated(AMapLocation mapLocation) {

            }

            @Override
            public void onDistanceUpdated(float distance) {
                // The float is appended as given, e.g. 12.5 shows as the label followed by "12.5".
                distanceText.setText(getString(R.string.total_distance) + distance);
            }

            @Override
            public void onPathUpdated(List<LatLng> latLngs) {
                // An empty path is ignored, which keeps get(0) and the last-index lookup below in
                // range.
                if (latLngs.size() > 0) {
                    polylineOptions.setPoints(latLngs);

                    // drawRoute reads the points just set on polylineOptions, so setPoints must
                    // run first.
                    ExpressbusOrderFinishActivity.this.drawRoute();
                    MarkerOptions markerOption = new MarkerOptions();   //起点
                    markerOption.position(latLngs.get(0))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.starting_address))
                            .title("");
                    // Old markers are removed before new ones are added, so repeated path updates
                    // keep exactly one start and one end marker.
                    if (startMarker != null) {
                        startMarker.remove();
                    }
                    startMarker = map.addMarker(markerOption);

                    MarkerOptions markerOption2 = new MarkerOptions();   //终点
                    markerOption2.position(latLngs.get(latLngs.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_address))
                            .title("");
                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    endMarker = map.addMarker(markerOption2);
                    // Centres on the first point, three zoom levels out from the map's maximum.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(latLngs.get(0).latitude, latLngs.get(0).longitude),
                            map.getMaxZoomLevel() - 3));
                }
            }
        });

        int strokeId = getIntent().getIntExtra("strokeId", 0);
        ((ExpressbusOrderFinishPresenter) mPresenter).loadOrders(strokeId);
    }

    private void initPolyline() {
        polylineOptions = new PolylineOptions();
        // Route line is 10 pixels wide and red.
        polylineOptions.width(10);
        polylineOptions.color(Color.RED);
    }

    private void drawRoute() {
        // A path needs at least two points; a single point gets markers but no line.
        if (polylineOptions.getPoints().size() > 1) {
            if (polyline != null) {
                // The first path with two or more points adds the polyline; later ones update that
                // polyline's points rather than adding another.
                polyline.setPoints(polylineOptions.getPoints());
            } else {
                polyline = map.addPolyline(polylineOptions);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs onResume, onPause, onSaveInstanceState and onDestroy forwarded to match
        // the activity's lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only the first order is used; an empty list queries nothing. Start and end times must be
     * decimal strings of seconds and become milliseconds, e.g. "1500000000" becomes 1500000000000.
     * The order ID is the tracker's device key.
     */
    public void onOrderLoaded(List<OrdersBean> orders) {
        if (orders.isEmpty()) {
            return;
        }
        mileageTracker.setDeviceKey(Integer.toString(orders.get(0).getOrder_id()));
        mileageTracker.setStartTime(Long.parseLong(orders.get(0).getStart_time()) * 1000);
        mileageTracker.setEndTime(Long.parseLong(orders.get(0).getEnd_time()) * 1000);
        mileageTracker.queryTrace();
    }
}
