/*
 * Base screen for navigation with the AMap navigation SDK. onCreate reads origin and destination
 * coordinates from the intent into one-point start and end lists, gets the shared AMapNavi
 * instance and registers this activity as its listener. Resume, pause and destroy are passed on to
 * naviView once a subclass has set it, and onDestroy also stops navigation and unregisters the
 * listener. Every navigation and view callback is an empty default, so a subclass overrides only
 * the ones it needs.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页基类：取得导航实例并注册回调，按 intent 中的起终点（originLat/originLng、
 * destinationLat/destinationLng）准备算路点；导航视图随页面生命周期。
 * 子类设置 naviView，并在 onInitNaviSuccess 中算路。
 */
public class BaseNavigateActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    /**
     * Null until a subclass assigns it; lifecycle calls are forwarded only while it is non-null,
     * so assign it before onResume or the first resume is not passed on.
     */
    protected AMapNaviView naviView;
    protected AMapNavi aMapNavi;
    /**
     * The lists are cleared and refilled in place; after onCreate, startPoints and endPoints each
     * hold exactly one point, and wayPoints is not touched by this class.
     */
    protected List<NaviLatLng> startPoints = new ArrayList<>();
    protected List<NaviLatLng> endPoints = new ArrayList<>();
    protected List<NaviLatLng> wayPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPoints.clear();
        endPoints.clear();
        // A missing extra reads as 0, so an absent origin or destination becomes the point (0, 0)
        // instead of an error; latitude comes before longitude.
        startPoints.add(new NaviLatLng(getIntent().getDoubleExtra("originLat", 0),
                getIntent().getDoubleExtra("originLng", 0)));
        endPoints.add(new NaviLatLng(getIntent().getDoubleExtra("destinationLat", 0),
                getIntent().getDoubleExtra("destinationLng", 0)));
        // The application context keeps the shared navigation instance from holding on to this
        // activity.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The points are filled before registering, so any callback that arrives afterwards, such
        // as onInitNaviSuccess, already sees them.
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (naviView != null) {
            naviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (naviView != null) {
            naviView.onDestroy();
        }
        // Stops any running navigation on the shared instance so it does not keep guiding after
        // this screen is gone.
        aMapNavi.stopNavi();
        // Without removing the listener, the shared instance would keep calling into this
        // destroyed activity.
        aMapNavi.removeAMapNaviListener(this);
    }

    // ================= AMapNaviViewListener =================

    @Override
    public void onNaviViewLoaded() {
    }

    // ================= AMapNaviListener =================

    @Override
    public void onInitNaviFailure() {
    }

    /**
     * Empty here; an override can rely on startPoints and endPoints already being filled by
     * onCreate.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * Both this int[] overload and the AMapCalcRouteResult overload below are empty; a subclass
     * has to override each one it relies on.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo info) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo info) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }
}
