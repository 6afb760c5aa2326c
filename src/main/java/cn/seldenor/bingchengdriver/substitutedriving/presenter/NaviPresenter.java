/*
 * Runs in-app navigation for an order's detail screen and sends the order's stage changes to the
 * server: arrival at the origin, passenger boarding and arrival at the destination. initNavi has
 * to run before calculateRoute for any route to be calculated, since only initNavi creates the
 * navigator and registers the inner listener. When a route succeeds, the listener starts guidance,
 * draws the route overlay, stores the route steps and marks the route ready. While guidance runs,
 * onNaviInfoUpdate and onLocationChange steer the view's map camera, and detachView tears the
 * navigator down through destroyNavi. Each of the three stage requests resets its own numbered
 * slider on failure.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.api.SubstituteDrivingApi;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GraspLocationBean;
import cn.seldenor.ezcx.client.apublic.model.entity.PassengerListBean;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;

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
import com.amap.api.navi.model.AMapNaviLink;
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

public class NaviPresenter extends BasePresenter<SubstituteOrderDetailActivity> {

    /**
     * Navigator shared by the route, guidance and teardown calls. It is null before initNavi and
     * after destroyNavi, and calculateRoute and destroyNavi skip their navigator work while it is
     * null.
     */
    private AMapNavi navi;
    /**
     * Kept so that destroyNavi can unregister the same listener instance that initNavi registered.
     */
    private NaviListener naviListener;
    /**
     * Voice output. It is assigned only by initVoice, so speak needs initVoice to have run first.
     */
    protected TtsController tts;
    /**
     * Created on the first successful route and reused afterwards. Later routes replace its path
     * instead of building a new overlay, so the start and end bitmaps are set once.
     */
    private RouteOverLay routeOverlay;
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    /**
     * Single-element lists rebuilt by each calculateRoute call, because the route request takes
     * lists of start and end points.
     */
    private List<NaviLatLng> startPoints = new ArrayList<>();
    private List<NaviLatLng> endPoints = new ArrayList<>();
    /**
     * Step and link indexes last used to aim the camera. onNaviInfoUpdate compares new indexes
     * against them, so the camera turns only when the position moves to another link. Both start
     * at 0, which matches the first aim made after a route succeeds.
     */
    private int curStep;
    private int curLink;
    /**
     * Steps of the current route. They are set on route success and cleared in detachView, and
     * moveCameraToLink indexes into them, so they must be set before any camera move.
     */
    private List<AMapNaviStep> steps;
    /**
     * Becomes true after the first route that reached the map. No code in this class sets it back
     * to false.
     */
    private boolean routeReady;
    private List<GraspLocationBean> graspLocations = new ArrayList<>();

    public void initNavi() {
        navi = AMapNavi.getInstance(view.getApplicationContext());

        naviListener = new NaviListener();
        navi.addAMapNaviListener(naviListener);
    }

    public void initVoice() {
        tts = TtsController.getInstance(view.getApplicationContext());
    }

    public boolean isRouteReady() {
        return routeReady;
    }

    /**
     * Replaces any guidance in progress with a route between the two points. When navi is null,
     * the stored points still change but nothing is calculated and no message is shown. A false
     * return from calculateDriveRoute shows route_calculation_failed; otherwise the outcome
     * arrives later through the listener's onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    public void calculateRoute(double startLat, double startLng, double endLat, double endLng) {
        if (navi != null) {
            // Current guidance is stopped before the new points are set, so the new route request
            // does not run alongside the old guidance.
            navi.stopNavi();
        }
        startPoint = new NaviLatLng(startLat, startLng);
        endPoint = new NaviLatLng(endLat, endLng);
        startPoints.clear();
        endPoints.clear();
        startPoints.add(startPoint);
        endPoints.add(endPoint);
        // Waypoints are null, so the route has just the one start and the one end.
        if (navi != null && !navi.calculateDriveRoute(startPoints, endPoints, null, 2)) {
            ToastUtils.show(view.getApplicationContext(), R.string.route_calculation_failed);
        }
    }

    /**
     * Queues the text on tts; tts is null unless initVoice has run.
     */
    public void speak(String content) {
        tts.enqueueText(content);
    }

    /**
     * 导航销毁
     */
    public void destroyNavi() {
        // The listener is removed before the navigator is stopped and destroyed, and both fields
        // are then nulled. After that, calculateRoute and a second destroyNavi find navi null and
        // do nothing to the navigator.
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
        // destroyNavi runs before the base detach, so the listener, whose callbacks use view, is
        // already unregistered. The stored steps are cleared and dropped after the detach.
        destroyNavi();
        super.detachView();
        if (steps != null) {
            steps.clear();
            steps = null;
        }
    }

    public void enableWifi() {
        WifiManager manager = (WifiManager) view.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        }
    }

    /**
     * Turns the map's bearing to the direction of one link in one route step, from the link's
     * first coordinate to its last; changeBearing leaves the camera's target and zoom as they are.
     * steps must be non-null, and both indexes must be valid for steps and for that step's links.
     */
    private void moveCameraToLink(int step, int curLink) {
        AMapNaviStep naviStep = steps.get(step);
        AMapNaviLink naviLink = naviStep.getLinks().get(curLink);
        List<NaviLatLng> coords = naviLink.getCoords();
        view.getAMap().animateCamera(CameraUpdateFactory.changeBearing(calculateBearing(
                new LatLng(coords.get(0).getLatitude(), coords.get(0).getLongitude()),
                new LatLng(coords.get(coords.size() - 1).getLatitude(), coords.get(coords.size() - 1).getLongitude()))));

    }

    /**
     * Planar angle in degrees from the first point to the second, measured from the latitude axis
     * toward the longitude axis, in -180..180. The longitude difference is scaled by the cosine of
     * the mean latitude. Example: longitude difference 1 and latitude difference 0 gives
     * atan2(1, 0) = 90. Latitude difference -1 and longitude difference 0 gives 180.
     */
    private float calculateBearing(LatLng from, LatLng to) {
        double fromLon = from.longitude;
        double fromLat = from.latitude;
        double toLon = to.longitude;
        double toLat = to.latitude;
        double bearing = Math.atan2((toLon - fromLon) * Math.cos(Math.toRadians((from.latitude + to.latitude) / 2.0)),
                (toLat - fromLat));
        // Converts radians to degrees. For example, atan2(1, 1) = π/4 becomes 45.
        return (float) (bearing / Math.PI * 180);
    }

    /**
     * 加载乘客列表
     *
     * @param strokeId 行程
     */
    public void loadPassengers(int strokeId) {
        // Same trip-details request as in the other presenters of this package; on status 200 the
        // order list goes to showOrders.
        view.showLoading();
        disposables.add(SubstituteDrivingApi.getInstance()
                .getStrokeDetails(
                        (int) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""),
                        strokeId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<PassengerListBean>() {
                    @Override
                    public void onComplete() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onError();
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean passengerListBean) {
                        if (passengerListBean.getStatus() == 200) {
                            view.showOrders(passengerListBean.getData().getOrders());
                        } else {
                            ToastUtils.show(view.getApplicationContext(), passengerListBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * 提交到达订单起点请求
     *
     * @param orderId 到达订单起点请求订单ID
     * @param lat     到达订单起现纬度
     * @param lng     到达订单起现单经度
     */
    public void submitArrival(int orderId, double lat, double lng) {
        // A location of 0 for both coordinates counts as no fix yet: it shows getting_location and
        // sends nothing. A point with only one zero coordinate, such as 0 and 116.3, is still
        // sent.
        if (lat == 0d && lng == 0d) {
            ToastUtils.show(view.getApplicationContext(), view.getString(R.string.getting_location));
        } else {
            view.showLoading();
            disposables.add(SubstituteDrivingApi.getInstance()
                    .arriveOrigin(
                            (int) SpUtils.getValue(view, "uid", 0),
                            (String) SpUtils.getValue(view, "token", ""),
                            orderId,
                            lat,
                            lng)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new ApiObserver<BaseBean>() {
                        @Override
                        public void onComplete() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed request resets slider 1 instead of calling the view's
                            // onError, unlike the list requests.
                            view.resetSlider(1);
                            t.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBena) {
                            // Status 200 moves the view on to pickup. Any other status resets
                            // slider 1 and passes the server's error_desc to the view.
                            if (baseBena.getStatus() == 200) {
                                view.onStartPickup();
                            } else {
                                view.resetSliderWithMessage(1, baseBena.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * 提交乘客上车
     *
     * @param orderId 乘客上车请求订单ID
     * @param lat     乘客上车请求纬度
     * @param lng     乘客上车请求经度
     * @param pics    乘客上车请求现场图片
     */
    public void submitArrivalNote(int orderId, double lat, double lng, String pics) {
        // Same zero-location check as in submitArrival, applied before the boarding request.
        if (lat == 0d && lng == 0d) {
            ToastUtils.show(view.getApplicationContext(), view.getString(R.string.getting_location));
        } else {
            view.showLoading();
            disposables.add(SubstituteDrivingApi.getInstance()
                    .passengerGetOn(
                            (int) SpUtils.getValue(view, "uid", 0),
                            (String) SpUtils.getValue(view, "token", ""),
                            orderId,
                            lat,
                            lng,
                            pics)
                    .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                    .subscribe(new ApiObserver<BaseBean>() {
                        @Override
                        public void onComplete() {
                            view.onSucceed();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Slider 2 belongs to boarding. A failure resets it, a non-200 status
                            // resets it with the server message, and status 200 calls
                            // onPassengerBoarded.
                            view.resetSlider(2);
                            t.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getStatus() == 200) {
                                view.onPassengerBoarded();
                            } else {
                                view.resetSliderWithMessage(2, baseBean.getError_desc());
                            }
                        }
                    }));
        }
    }

    /**
     * 提交到达订单终点请求
     *
     * @param lat         到达订单终点请求终点纬度
     * @param lng         到达订单终点请求终点经度
     * @param orderId     到达订单终点请求订单ID
     * @param arriePohoto 到达订单终点请求到达拍照图片
     */
    public void reportLocation(double lat, double lng, int orderId, String arriePohoto) {
        // Unlike submitArrival and submitArrivalNote, this method makes no zero-coordinate check,
        // so the coordinates go to the server as given. lat and lng come before orderId here, in
        // the order arriveDestination takes them.
        view.showLoading();
        disposables.add(SubstituteDrivingApi.getInstance()
                .arriveDestination(
                        (int) SpUtils.getValue(view, "uid", 0),
                        (String) SpUtils.getValue(view, "token", ""),
                        lat,
                        lng,
                        orderId,
                        arriePohoto)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onComplete() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Slider 3 is reset on failure, and reset with the server message on a
                        // non-200 status. Status 200 calls onTripFinished.
                        view.resetSlider(3);
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            view.onTripFinished();
                        } else {
                            view.resetSliderWithMessage(3, baseBean.getError_desc());
                        }
                    }
                }));
    }

    /**
     * Receives navigator events. Only location changes, route success and failure (the int-based
     * overloads) and navigation info updates do real work here; the other callbacks log or are
     * empty.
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
        public void onStartNavi(int type) {

        }

        @Override
        public void onTrafficStatusUpdate() {

        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            // Only fixes matched to the route path move the camera; fixes off the path are
            // ignored.
            if (aMapNaviLocation.isMatchNaviPath()) {
                view.moveCamera(
                        new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude()),
                        2);
            }
        }

        @Override
        public void onGetNavigationText(int i, String s) {

        }

        @Override
        public void onGetNavigationText(String s) {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onArriveDestination() {

        }

        /**
         * Guidance starts even when the path or the view is null. In that case nothing is drawn,
         * steps are not stored and routeReady does not change.
         */
        @Override
        public void onCalculateRouteSuccess(int[] ints) {

            LogUtil.log("算路成功");
            navi.startNavi(1);
            // 获取路径规划线路，显示到地图上
            AMapNaviPath route = navi.getNaviPath();
            if (route != null && view != null) {
                view.moveCamera(new LatLng(route.getStartPoint().getLatitude(), route.getStartPoint().getLongitude()), 1);
                // The first route builds the overlay with its start and end bitmaps. Later routes
                // take the old path off the map and swap in the new one, so a single route is
                // drawn.
                if (routeOverlay == null) {
                    routeOverlay = new RouteOverLay(view.getAMap(), route, view);
                    routeOverlay.setStartPointBitmap(BitmapFactory.decodeResource(view.getResources(), R.mipmap.starting_point));
                    routeOverlay.setEndPointBitmap(BitmapFactory.decodeResource(view.getResources(), R.mipmap.end_point));
                } else {
                    routeOverlay.removeFromMap();
                    routeOverlay.setAMapNaviPath(route);
                }
                routeOverlay.addToMap();
                // One second later the camera moves to the start again, at three levels below the
                // map's maximum zoom. The view and the map are checked again because the screen
                // may be gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.getAMap() != null) {
                            view.getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(route.getStartPoint().getLatitude(), route.getStartPoint().getLongitude()),
                                    view.getAMap().getMaxZoomLevel() - 3));
                        }
                    }
                }, 1000);
                // steps must be set before moveCameraToLink(0, 0), which reads it.
                steps = route.getSteps();
                // Aims at step 0, link 0, which matches curStep and curLink starting at 0.
                moveCameraToLink(0, 0);
                routeReady = true;
            }
        }

        @Override
        public void onCalculateRouteFailure(int i) {
            // On failure the view only refreshes its back button; routeReady and the overlay keep
            // whatever the previous route left.
            LogUtil.log("导航算路失败");
            view.refreshBackButton();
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
        public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            // Every update passes the remaining distance and time to the view, but the camera
            // turns only when the step or link index changes. Example: with curStep 2 and curLink
            // 4, an update at step 2, link 5 aims at link 5. An update at step 3, link 0 takes
            // both new indexes and aims at step 3, link 0. An update at step 2, link 4 leaves the
            // camera alone.
            if (view != null) {
                view.updateRouteInfo(naviInfo.getPathRetainDistance(), naviInfo.getPathRetainTime());
                if (curStep != naviInfo.getCurStep()) {
                    curStep = naviInfo.getCurStep();
                    curLink = naviInfo.getCurLink();
                    moveCameraToLink(curStep, curLink);
                } else if (curLink != naviInfo.getCurLink()) {
                    curLink = naviInfo.getCurLink();
                    moveCameraToLink(curStep, curLink);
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
