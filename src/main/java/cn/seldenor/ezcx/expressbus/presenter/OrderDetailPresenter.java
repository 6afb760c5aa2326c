/*
 * Drives a trip's detail screen: AMap navigation between one start and one end point, a map camera
 * that follows the route, speech output, and the confirmPickup, confirmBoarding and endTrip server
 * calls. initNavi must run before calculateRoute for a route to be computed. The result arrives in
 * NaviListener, which starts navigation, draws the route overlay and stores its steps. Later
 * navigation updates turn the camera whenever the current step or link changes, using steps and
 * the last seen step and link kept in fields. detachView tears navigation down and releases the
 * steps.
 */
package cn.seldenor.ezcx.expressbus.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.observer.BaseObserver;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenter extends BasePresenter<ExpressbusOrderDetailActivity> {


    /**
     * Null until initNavi runs and again after destroyNavi; calculateRoute and destroyNavi both
     * check for that.
     */
    private AMapNavi navi;
    private NaviListener naviListener;
    /**
     * Set only by initSpeaker. speak uses it without a check, so initSpeaker has to come first.
     */
    protected TtsController tts;
    /**
     * These lists are reused. calculateRoute clears them on each call, so every request holds
     * exactly one start point and one end point.
     */
    private List<NaviLatLng> startPoints = new ArrayList<>();
    private List<NaviLatLng> endPoints = new ArrayList<>();
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;

    /**
     * Step and link indexes last seen in onNaviInfoUpdate. Both start at 0, which matches the
     * bearing set for step 0, link 0 when a route arrives, so a first update at 0/0 does not turn
     * the camera again.
     */
    private int currentStep;
    private int currentLink;
    /**
     * Steps of the last calculated path, read by updateCameraBearing. Null before a route arrives
     * and after detachView.
     */
    private List<AMapNaviStep> steps;
    /**
     * Created on the first successful route and reused afterwards, so a recalculation replaces the
     * drawn route instead of adding another overlay.
     */
    private RouteOverLay routeOverlay;
    private boolean routeReady;

    /**
     * Takes the AMapNavi instance for the application context and registers naviListener, through
     * which every route and navigation callback of this presenter arrives.
     */
    public void initNavi() {
        navi = AMapNavi.getInstance(view.getApplicationContext());
        naviListener = new NaviListener();
        navi.addAMapNaviListener(naviListener);
    }

    public void initSpeaker() {
        tts = TtsController.getInstance(view.getApplicationContext());
    }

    /**
     * Any running navigation is stopped before the new points are stored. When navi is null, the
     * points are still stored but nothing is calculated and no toast appears. The route itself is
     * delivered later to NaviListener.
     */
    public void calculateRoute(double startLat, double startLng, double endLat, double endLng) {
        if (navi != null) {
            navi.stopNavi();
        }
        startPoint = new NaviLatLng(startLat, startLng);
        endPoint = new NaviLatLng(endLat, endLng);
        startPoints.clear();
        endPoints.clear();
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        if (navi != null) {
            // null means no waypoints between the single start and end point; a false return only
            // produces the route_calculation_failed toast.
            boolean success = navi.calculateDriveRoute(startPoints, endPoints, null, 2);
            if (!success) {
                ToastUtils.show(view.getApplicationContext(), R.string.route_calculation_failed);
            }
        }
    }

    public void speak(String text) {
        tts.enqueueText(text);
    }


    /**
     * The listener is unregistered before GPS and navigation are stopped and the engine destroyed.
     * Setting navi to null makes a second call do nothing and makes calculateRoute only store
     * points.
     */
    public void destroyNavi() {
        if (navi != null) {
            navi.removeAMapNaviListener(naviListener);
            navi.stopGPS();
            navi.stopNavi();
            navi.destroy();
            navi = null;
            naviListener = null;
        }
    }

    @Override
    public void detachView() {
        // Navigation is torn down before the base detach; the stored route steps are released
        // afterwards.
        destroyNavi();
        super.detachView();
        if (steps != null) {
            steps.clear();
            steps = null;
        }
    }

    /**
     * Asks WifiManager to turn Wi-Fi on only when it is currently off. The result of
     * setWifiEnabled is not checked.
     */
    public void enableWifi() {
        WifiManager wifiManager = (WifiManager) view.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Turns the map so that it follows the direction of the given link of the given step.
     */
    @SuppressWarnings(value = "ConstantConditions")
    private void updateCameraBearing(int step, int link) {
        // The link's first and last coordinates give its direction, and any points in between are
        // ignored. steps must already hold the route, and step and link must be valid indexes into
        // it.
        NaviLatLng startLatLng = steps.get(step).getLinks().get(link).getCoords().get(0);
        NaviLatLng endLatLng = steps.get(step).getLinks().get(link).getCoords().get(
                steps.get(step).getLinks().get(link).getCoords().size() - 1);
        LatLng startLL = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
        LatLng endLL = new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
        // The bearing is applied with animateCamera, so the map turns smoothly instead of jumping.
        float bearing = bearingBetween(startLL, endLL);
        view.getAMap().animateCamera(CameraUpdateFactory.changeBearing(bearing));
    }

    /**
     * Bearing in degrees from the first point to the second.
     */
    private float bearingBetween(LatLng startLL, LatLng endLL) {
        // atan2(east difference, north difference) gives 0 for due north and 90 for due east,
        // within -180 to 180. The east difference is scaled by the cosine of the mean latitude.
        // Example: at the equator, an end point 0.001° north and 0.001° east of the start
        // gives atan2(0.001, 0.001) = 45°, and due west gives -90°.
        return (float) (Math.atan2((endLL.longitude - startLL.longitude)
                        * Math.cos(Math.toRadians((startLL.latitude + endLL.latitude) / 2.0)),
                (endLL.latitude - startLL.latitude)) / Math.PI * 180.0);
    }

    /**
     * This is the same passenger-list request as in the other presenters, but the orders go to
     * setOrders.
     */
    public void loadPassengers(int strokeId) {
        view.showLoading();
        disposables.add(ApiManager.getInstance().getPassengerList(
                (int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<PassengerListBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean data) {
                        if (data.getStatus() == 200) {
                            view.setOrders(data.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), data.getError_desc());
                        }
                    }
                }));
    }

    /**
     * A position of exactly (0, 0) is treated as having no location fix yet: the getting_location
     * toast is shown, and no loading or request follows.
     */
    public void reportLocation(int orderId, double latitude, double longitude) {
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(view.getApplicationContext(), view.getString(R.string.getting_location));
        } else {
            view.showLoading();
            disposables.add(ApiManager.getInstance()
                    .confirmPickup((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), orderId,
                            latitude, longitude)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new BaseObserver<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only resets slider 1, without calling view.onError
                            // or printing the trace. submitPosition resets 2 and submitRequest
                            // resets 3 in the same way.
                            view.resetSlider(1);
                        }

                        @Override
                        public void onNext(BaseBean bean) {
                            // On status 200 onPickupConfirmed runs; otherwise the slider is reset
                            // and error_desc is shown. onSucceed still follows from onCompleted in
                            // both cases.
                            if (bean.getStatus() == 200) {
                                view.onPickupConfirmed();
                            } else {
                                view.resetSliderWithToast(1,
                                        bean.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * Uses the same (0, 0) guard as reportLocation, but the request also carries address and goes
     * to confirmBoarding; failures reset slider 2.
     */
    public void submitPosition(int orderId, double latitude, double longitude, String address) {
        if (latitude == 0 && longitude == 0) {
            ToastUtils.show(view.getApplicationContext(), view.getString(R.string.getting_location));
        } else {
            view.showLoading();
            disposables.add(ApiManager.getInstance()
                    .confirmBoarding((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), orderId
                            , latitude, longitude, address)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new BaseObserver<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.resetSlider(2);
                        }

                        @Override
                        public void onNext(BaseBean bean) {
                            if (bean.getStatus() == 200) {
                                view.onPassengerBoarded();
                            } else {
                                view.resetSliderWithToast(2,
                                        bean.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * Unlike the two methods above, this sends endTrip without a (0, 0) check. Its parameters run
     * latitude, longitude, orderId, address, which is not the order used by reportLocation and
     * submitPosition.
     */
    public void submitRequest(double latitude, double longitude, int orderId, String address) {
        view.showLoading();
        disposables.add(ApiManager.getInstance()
                .endTrip((int) SpUtils.getValue(view, "uid", 0), (String) SpUtils.getValue(view, "token", ""), latitude,
                        longitude, orderId, address)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.resetSlider(3);
                    }

                    @Override
                    public void onNext(BaseBean data) {
                        if (data.getStatus() == 200) {
                            view.onTripEnded();
                        } else {
                            view.resetSliderWithToast(3,
                                    data.getError_desc());
                        }
                    }
                }));
    }


    /**
     * Receives AMapNavi callbacks for navi. Most are left empty; the rest log, move the marker,
     * draw the route or turn the camera, using the outer presenter's view, navi and route fields.
     */
    private class NaviListener implements AMapNaviListener {
        @Override
        public void onInitNaviFailure() {
            LogUtil.log();
        }

        @Override
        public void onInitNaviSuccess() {
            LogUtil.log();
        }

        @Override
        public void onStartNavi(int i) {
        }

        @Override
        public void onTrafficStatusUpdate() {
        }

        @Override
        public void onLocationChange(AMapNaviLocation location) {
            // Only positions matched onto the planned path move the marker; fixes off the path are
            // ignored.
            if (location.isMatchNaviPath()) {
                LatLng latLng = new LatLng(location.getCoord().getLatitude(),
                        location.getCoord().getLongitude());
                view.moveMarker(latLng, 2);
            }
        }

        @Override
        public void onGetNavigationText(int i, String s) {
        }

        @Override
        public void onGetNavigationText(String ttsText) {
        }

        @Override
        public void onEndEmulatorNavi() {
        }

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ints) {
            // Navigation starts right away. path and view are then checked: if either is null,
            // navigation keeps running, but nothing is drawn and steps keeps its old value.
            navi.startNavi(1);
            final AMapNaviPath path = navi.getNaviPath();
            if (path != null && view != null){
                view.moveMarker(new LatLng(path.getStartPoint().getLatitude(), path.getStartPoint().getLongitude()), 1);
                // The start and end bitmaps are set only when the overlay is created. Later routes
                // keep those bitmaps and just swap in the new path after the old drawing is
                // removed.
                if (routeOverlay == null) {
                    routeOverlay = new RouteOverLay(view.getAMap(), path, view);
                    routeOverlay.setStartPointBitmap(BitmapFactory.decodeResource(view.getResources(),
                            R.mipmap.starting_point));
                    routeOverlay.setEndPointBitmap(BitmapFactory.decodeResource(view.getResources(),
                            R.mipmap.end_point));
                } else {
                    routeOverlay.removeFromMap();
                    routeOverlay.setAMapNaviPath(path);
                }
                routeOverlay.addToMap();
                // Handler() binds to the calling thread's looper. After 1000 ms the camera jumps
                // to the route start at three levels below the maximum zoom, for example 17 when
                // the maximum is 20. view and its map are checked again because the screen may be
                // gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.getAMap() != null) {
                            view.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                            path.getStartPoint().getLatitude(),
                                            path.getStartPoint().getLongitude()),
                                    view.getAMap().getMaxZoomLevel() - 3));
                        }
                    }
                }, 1000);
                // steps must be stored before updateCameraBearing(0, 0), which reads it to point
                // the map along the first link of the first step.
                steps = path.getSteps();
                updateCameraBearing(0, 0);
                routeReady = true;

            }
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            // A failed calculation only logs and calls updateHeadBack. steps, routeOverlay and
            // routeReady keep whatever an earlier route set.
            LogUtil.log("导航算路失败");
            view.updateHeadBack();
        }

        @Override
        public void onReCalculateRouteForYaw() {
        }

        @Override
        public void onReCalculateRouteForTrafficJam() {
        }

        @Override
        public void onArrivedWayPoint(int i) {
        }

        @Override
        public void onGpsOpenStatus(boolean b) {
        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo,
                                             AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            if (view != null) {
                // Remaining distance and time go to the view on every update, before any camera
                // change.
                view.updateDistanceText(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
                // Re-orient the map whenever the current step or link changes
                if (currentStep != naviInfo.getCurStep()) {
                    // When the step changes, the link is taken from the same update so the pair
                    // given to updateCameraBearing belongs together. Example: with 2/5 stored, an
                    // update at 3/0 turns the camera to step 3, link 0. A following 3/1 turns it
                    // again, and a repeated 3/1 does nothing. Both branches read steps, so a route
                    // must have been calculated first.
                    currentStep = naviInfo.getCurStep();
                    currentLink = naviInfo.getCurLink();
                    updateCameraBearing(currentStep, currentLink);
                } else {
                    if (currentLink != naviInfo.getCurLink()) {
                        currentLink = naviInfo.getCurLink();
                        updateCameraBearing(currentStep, currentLink);
                    }
                }
            }
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        }

        @Override
        public void showCross(AMapNaviCross aMapNaviCross) {
        }

        @Override
        public void hideCross() {
        }

        @Override
        public void showModeCross(AMapModelCross aMapModelCross) {
        }

        @Override
        public void hideModeCross() {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
        }

        @Override
        public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        }

        @Override
        public void hideLaneInfo() {
        }

        @Override
        public void notifyParallelRoad(int i) {
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        }

        @Override
        public void onPlayRing(int i) {
        }

        /**
         * The AMapCalcRouteResult overloads are left empty; the route is handled in the int[] and
         * int overloads above.
         */
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        }
    }
}
