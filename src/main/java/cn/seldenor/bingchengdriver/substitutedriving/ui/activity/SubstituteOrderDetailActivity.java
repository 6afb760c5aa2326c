/*
 * Runs the driver-side screen for one substitute-driving stroke. It loads the stroke's orders,
 * picks the one in service, and moves it through status ranges: below 100, 100–109, 110–129,
 * exactly 130, exactly 133, and anything else. bindOrder shows each range by swapping the title,
 * hint text and slide-to-confirm bar. Location fixes from LocationTracker update
 * latitude/longitude, start route planning once the first fix arrives and, during 110–129, send
 * the tracked distance over the socket broadcast for pricing. Server replies come in through
 * EventBus as OkhttpBean text and update the fare, or react to cancellation and forced logout,
 * while geofence broadcasts trigger voice prompts.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.NaviPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.model.entity.ConnectionBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ObtainPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.ui.NavigateActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.GeoFenceManager;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.utils.tracking.LocationTracker;
import cn.seldenor.ezcx.client.apublic.utils.tracking.TrackingCallback;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.client.apublic.widget.SlideLockView;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代驾订单详情
 */
public class SubstituteOrderDetailActivity extends BaseActivity implements View.OnClickListener, TrackingCallback {

    private CircleImageView avatar;
    private TextView name;
    private TextView startAddress;
    private TextView endAddress;
    private ImageView telIcon;
    private ImageView chatIcon;
    private ImageView naviIcon;
    private TextView arriveAddress;
    private TextView distanceView;
    private TextView durationView;
    private MapView mapView;
    private AMap aMap;

    /** 标识是否尚未收到第一次定位 */
    private boolean firstLocationPending = true;
    private Marker locationMarker;
    private HeadLayout headLayout;
    /**
     * Every order of the stroke, as loaded by the last non-empty showOrders call; order normally
     * points at one of these elements, and most methods below use order without a null check, so
     * they assume showOrders has already run.
     */
    private List<OrdersBean> orders;
    private OrdersBean order; //当前订单
    /**
     * 0 means no stroke. initData stores the intent value under "mStrokeId", and onResume reads it
     * back from there, so a restart that lacks the extra still reloads the last stroke.
     */
    private int strokeId = 0;

    private ActionReceiver actionReceiver;
    private GeofenceReceiver geofenceReceiver;

    private FrameLayout arriveStartLayout; //抵达上车点
    private SlideLockView arriveStartSlider;
    private TextView arriveStartText;
    private FrameLayout confirmAboardLayout; //确定上车点
    private SlideLockView confirmAboardSlider;
    private TextView confirmAboardText;
    private FrameLayout arriveDestLayout; //抵达目的地
    private SlideLockView arriveDestSlider;
    private TextView arriveDestText;

    private LinearLayout bottomPriceLayout;
    private TextView priceView;

    /**
     * Reused for the route text and created lazily in updateRouteInfo, because onDestroy sets them
     * to null.
     */
    private StringBuilder distanceBuilder;
    private StringBuilder durationBuilder;

    private WebView webView;
    /**
     * Driven distance as last reported by LocationTracker or read in reportDestination; it is cast
     * to int before sending, so the fraction is dropped (1234.9 becomes 1234).
     */
    private float distance;
    private LocationTracker locationTracker;
    /**
     * Set when a new leg starts; updateRouteInfo consumes it once to add the current position as a
     * trace point.
     */
    private boolean pendingCameraFocus;
    /**
     * Cleared at the start of every handled fix, so it only ever holds the text for the latest
     * fix.
     */
    StringBuilder logBuilder = new StringBuilder();

    /**
     * The extra "strokeId" is read in initData; a missing extra reads as 0 and is treated as
     * absent.
     */
    public static void start(Context context, int strokeId) {
        Intent intent = new Intent(context, SubstituteOrderDetailActivity.class);
        intent.putExtra("strokeId", strokeId);
        context.startActivity(intent);
    }

    /**
     * TrackingCallback entry point for each fix produced by locationTracker.
     */
    @Override
    public void onLocationUpdated(AMapLocation location) {
        handleLocation(location);
    }

    /**
     * Only stored here; the value is sent for pricing from updateCoordinates and
     * reportDestination.
     */
    @Override
    public void onDistanceUpdated(float distance) {
        this.distance = distance;
    }

    @Override
    public void onPathUpdated(List<LatLng> list) {
    }

    /**
     * Fixes are ignored entirely until showOrders has chosen an order, so neither coordinates nor
     * the route change before then.
     */
    private void handleLocation(AMapLocation location) {
        if (order != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Reset so the log text describes only this callback: a timestamp header followed by
            // the fix details or a failure line.
            logBuilder.delete(0, logBuilder.length());
            logBuilder.append("*******\u56de\u8c03\u65f6\u95f4: " + KeepAliveHelper.formatTime(currentTimeMillis, null) + "*******\n");
            // A null fix is only logged; latitude, longitude and address keep their previous
            // values and no route or price work happens.
            if (location == null) {
                logBuilder.append("\u5b9a\u4f4d\u5931\u8d25\uff1alocation is null!!!!!!!\n");
                return;
            } else {
                logBuilder.append(KeepAliveHelper.getLocationInfo(location));
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress();
            // The first usable fix plans the route. Later replanning happens in bindOrder, which
            // checks this same flag, so a leg change after the first fix also gets a fresh route.
            if (firstLocationPending) {
                firstLocationPending = false;
                planRoute();
            }
            // Stores the coordinates again and, during the trip range, sends the distance for
            // pricing.
            updateCoordinates(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Created lazily on the first server message and then reused for every parse.
     */
    private Gson gson;

    /** 里程费，初始化显示为0.00 */
    String price = "0.00";
    boolean initialized = true;
    /**
     * Makes sure the cancellation dialog and voice prompt appear at most once for this activity
     * instance, even if several cancel replies arrive.
     */
    boolean cancelDialogShown = false;
    /**
     * Throttle counter for fare updates; see the trace in onEventMainThread.
     */
    int priceUpdateCount = 0;
    boolean enabled = true;
    /**
     * Null whenever polling is not running; startPriceTimer and stopPriceTimer use this to keep a
     * single timer.
     */
    private Timer priceTimer;

    /**
     * Every mPresenter cast in this class relies on this returning a NaviPresenter.
     */
    protected NaviPresenter createPresenter() {
        return new NaviPresenter();
    }

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_eb_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible, which driving needs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mapView is read here, so it must already be assigned by the time super.onCreate returns.
        // MapView needs its lifecycle forwarded, which onResume, onPause, onSaveInstanceState and
        // onDestroy below also do.
        mapView.onCreate(savedInstanceState);
        ttsController = TtsController.getInstance(getApplicationContext());
    }

    @Override
    protected void initView() {
        super.initView();
        mapView = (MapView) findViewById(R.id.map);
        headLayout = (HeadLayout) findViewById(R.id.hl_head);
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.tv_nickname);
        startAddress = (TextView) findViewById(R.id.tv_start);
        endAddress = (TextView) findViewById(R.id.tv_end);
        telIcon = (ImageView) findViewById(R.id.iv_phone);
        chatIcon = (ImageView) findViewById(R.id.iv_private_msg);
        naviIcon = (ImageView) findViewById(R.id.iv_navi);
        arriveAddress = (TextView) findViewById(R.id.tv_arrive_address);
        durationView = (TextView) findViewById(R.id.tv_duration);
        arriveStartLayout = (FrameLayout) findViewById(R.id.fl_slv1);
        arriveStartSlider = (SlideLockView) findViewById(R.id.tv_arrive_start_location);
        arriveStartText = (TextView) findViewById(R.id.tv_arrive_start_text);
        confirmAboardLayout = (FrameLayout) findViewById(R.id.fl_slv2);
        confirmAboardSlider = (SlideLockView) findViewById(R.id.tv_confirm_aboard);
        confirmAboardText = (TextView) findViewById(R.id.tv_confirm_aboard_text);
        arriveDestLayout = (FrameLayout) findViewById(R.id.fl_slv3);
        arriveDestSlider = (SlideLockView) findViewById(R.id.tv_arrive_destination);
        arriveDestText = (TextView) findViewById(R.id.tv_arrive_destination_text);
        priceView = (TextView) findViewById(R.id.tv_price);
        bottomPriceLayout = (LinearLayout) findViewById(R.id.ll_bottom_price);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        webView = (WebView) findViewById(R.id.webview);

        // The chat icon stays hidden unless the "timconfig" preference is true; bindOrder can hide
        // it again for orders whose is_change is 1.
        boolean enableTim = (boolean) SpUtils.getValue(getApplicationContext(), "timconfig", Boolean.FALSE);
        if (!enableTim) {
            chatIcon.setVisibility(View.GONE);
        }

        telIcon.setOnClickListener(this);
        chatIcon.setOnClickListener(this);
        naviIcon.setOnClickListener(this);

        // One slider serves three actions: the handler picks one by comparing the label that
        // bindOrder last set, so the label strings and this dispatch must stay in step.
        arriveStartSlider.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (getString(R.string.arrive_passenger_location).equals(arriveStartText.getText().toString())) {
                    // Actions that report to the server need socket state 1. Otherwise the slider
                    // snaps back and a loading indicator appears; the hideLoading call at the top
                    // of onEventMainThread clears it when the next reply arrives.
                    if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                        submitArrival();
                    } else {
                        arriveStartSlider.settleToStart();
                        showLoading();
                    }
                } else if (getString(R.string.to_collection).equals(arriveStartText.getText().toString())) {
                    // Opens the bill screen but keeps this activity alive, unlike the evaluate
                    // branch below, which finishes it.
                    SubstituteConfirmBillAty.start(SubstituteOrderDetailActivity.this, order.getOrder_id(), strokeId);
                } else if (getString(R.string.to_evaluate).equals(arriveStartText.getText().toString())) {
                    SubstituteEvaluatingAty.start(SubstituteOrderDetailActivity.this, order, strokeId);
                    finish();
                }
            }
        });
        // Passenger-boarded confirmation, guarded by the same socket-state check as the pickup
        // slider.
        confirmAboardSlider.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                    submitArrivalWithNote();
                } else {
                    confirmAboardSlider.settleToStart();
                    showLoading();
                }
            }
        });
        // Arrival at the destination, guarded by the same socket-state check; reportDestination
        // adds its own checks for location and price.
        arriveDestSlider.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                    reportDestination();
                } else {
                    arriveDestSlider.settleToStart();
                    showLoading();
                }
            }
        });
    }

    /**
     * 0 stands for no fix yet; the submit methods refuse to act while latitude or longitude is 0.
     */
    public double latitude;
    public double longitude;
    public String address;
    protected TtsController ttsController;

    @Override
    protected void initData() {
        super.initData();
        ((NaviPresenter) mPresenter).enableWifi();
        WindowUtils.setActive(this, true);
        // The map instance is fetched only once; the negative bottom margin pushes the map logo
        // off screen.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setLogoBottomMargin(-50); //隐藏logo
        }
        aMap.getUiSettings().setZoomControlsEnabled(false); //隐藏缩放按钮
        aMap.getUiSettings().setTiltGesturesEnabled(false); //俯仰

        // EventBus and both receivers registered here are released in onDestroy; registering in
        // initData and releasing in onDestroy keeps the two in pairs.
        EventBus.getDefault().register(this);
        actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.bingchengdriver.EXPRESSNUS_ORDER_DETAIL");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE");
        intentFilter.addAction("REQUEST_FIRM_BILL");
        registerReceiver(actionReceiver, intentFilter);

        geofenceReceiver = new GeofenceReceiver();
        IntentFilter geofenceFilter = new IntentFilter();
        geofenceFilter.addAction("com.location.apis.geofencedemo.broadcast");
        geofenceFilter.addAction("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE");
        registerReceiver(geofenceReceiver, geofenceFilter);
        GeoFenceManager.getInstance().init(getApplicationContext());

        ((NaviPresenter) mPresenter).initNavi();
        ((NaviPresenter) mPresenter).initVoice();

        // The activity itself is the tracking callback, so fixes and distance flow into
        // handleLocation and onDistanceUpdated. The receivers started here are stopped, and the
        // tracker released, in onDestroy.
        locationTracker = new LocationTracker(getApplicationContext(), LocationTracker.TrackingMode.MODE_ORIGIN, this);
        locationTracker.setWifiAutoEnable(false);
        locationTracker.startReceivers();
        orders = new ArrayList<>();

        // Only a non-zero intent value overwrites the stored stroke, so launching without the
        // extra keeps the previously saved one.
        strokeId = getIntent().getIntExtra("strokeId", 0);
        if (strokeId != 0) {
            SpUtils.putValue(getBaseContext(), "mStrokeId", strokeId);
        }
        if (!checkGPS()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reads the stroke from preferences, not the intent, and asks for the passenger list again
        // on every resume so the order state stays current.
        strokeId = (Integer) SpUtils.getValue(getBaseContext(), "mStrokeId", 0);
        if (strokeId != 0) {
            ((NaviPresenter) mPresenter).loadPassengers(strokeId);
        }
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

    /**
     * Rebuilds the UI from the current order's stroke_status. Each branch makes one slider layout
     * visible and hides the others. Removing and re-adding a slider makes it the last child of its
     * FrameLayout, so it draws on top, and settleToStart then moves its handle back. Every branch
     * except the final one reads characters 7–10 of the mobile number, which needs a number at
     * least 11 characters long.
     */
    private void bindOrder() {
        Glide.with(this).load(order.getAvatar()).skipMemoryCache(true)
                .transform(new CircleCropTransformation(this)).into(avatar);
        name.setText(order.getNickname());
        startAddress.setText(order.getOrigin());
        endAddress.setText(order.getDestination());
        // Orders with is_change 1 never show the chat icon.
        if (order.getIs_change() == 1) {
            chatIcon.setVisibility(View.GONE);
        }
        // From status 131 on, the back button appears.
        if (order.getStroke_status() > 130) {
            headLayout.setBackVisibility(true);
        }
        if (order.getStroke_status() < 100) {
            headLayout.setTitle(getString(R.string.to_take_passenger));
            naviIcon.setVisibility(View.VISIBLE);
            // substring(7, 11) takes the last four digits of an 11-digit number, so a number
            // ending in 1234 puts "1234" in the hint, after the pickup address.
            String curText = getString(R.string.go) + order.getOrigin() + getString(R.string.carry_number) + order.getMobile().substring(7, 11);
            arriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, curText,
                    new String[] {order.getOrigin()}));
            arriveStartLayout.setVisibility(View.VISIBLE);
            // Remove and re-add brings the slider above its sibling label and clears any
            // half-dragged state left from an earlier leg.
            arriveStartLayout.removeView(arriveStartSlider);
            arriveStartLayout.addView(arriveStartSlider);
            arriveStartSlider.settleToStart();
            bottomPriceLayout.setVisibility(View.GONE);
            confirmAboardLayout.setVisibility(View.GONE);
            arriveStartText.setText(getString(R.string.arrive_passenger_location));
        } else if (order.getStroke_status() < 110 && order.getStroke_status() >= 100){
            headLayout.setTitle(getString(R.string.notarize_arrive));
            naviIcon.setVisibility(View.VISIBLE);
            String curText = getString(R.string.queren) + getString(R.string.end_of_number) + order.getMobile().substring(7, 11) + getString(R.string.shangche);
            arriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, curText, new String[] {getString(R.string.shangche)}));
            confirmAboardLayout.setVisibility(View.VISIBLE);
            confirmAboardLayout.removeView(confirmAboardSlider);
            confirmAboardLayout.addView(confirmAboardSlider);
            confirmAboardSlider.settleToStart();
            bottomPriceLayout.setVisibility(View.GONE);
            arriveStartLayout.setVisibility(View.GONE);
            confirmAboardText.setText(getString(R.string.notarize_arrive));
        } else if (order.getStroke_status() < 130 && order.getStroke_status() >= 110) {
            headLayout.setTitle(getString(R.string.arrive_destination));
            naviIcon.setVisibility(View.VISIBLE);
            String curText = getString(R.string.send) + getString(R.string.end_of_number) + order.getMobile().substring(7, 11) + getString(R.string.to) + order.getDestination();
            arriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, curText,
                    new String[] {order.getDestination()}));
            arriveStartLayout.setVisibility(View.GONE);
            confirmAboardLayout.setVisibility(View.GONE);
            bottomPriceLayout.setVisibility(View.VISIBLE);
            arriveDestLayout.removeView(arriveDestSlider);
            arriveDestLayout.addView(arriveDestSlider);
            arriveDestSlider.settleToStart();
            arriveDestText.setText(getString(R.string.arrive_destination));
        } else if (order.getStroke_status() == 130) {
            headLayout.setTitle(getString(R.string.to_collection));
            String curText = getString(R.string.xiang) + getString(R.string.end_of_number) + order.getMobile().substring(7, 11) + getString(R.string.to_collection);
            arriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, curText,
                    new String[] {getString(R.string.to_collection)}));
            naviIcon.setVisibility(View.GONE);
            arriveStartLayout.setVisibility(View.VISIBLE);
            arriveStartLayout.removeView(arriveStartSlider);
            arriveStartLayout.addView(arriveStartSlider);
            arriveStartSlider.settleToStart();
            bottomPriceLayout.setVisibility(View.GONE);
            confirmAboardLayout.setVisibility(View.GONE);
            arriveStartText.setText(getString(R.string.to_collection));
        } else if (order.getStroke_status() == 133) {
            headLayout.setTitle(getString(R.string.to_evaluate));
            String curText = getString(R.string.xiang) + getString(R.string.end_of_number) + order.getMobile().substring(7, 11) + getString(R.string.evaluate);
            arriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, curText,
                    new String[] {getString(R.string.evaluate)}));
            naviIcon.setVisibility(View.GONE);
            arriveStartLayout.setVisibility(View.VISIBLE);
            arriveStartLayout.removeView(arriveStartSlider);
            arriveStartLayout.addView(arriveStartSlider);
            arriveStartSlider.settleToStart();
            bottomPriceLayout.setVisibility(View.GONE);
            confirmAboardLayout.setVisibility(View.GONE);
            arriveStartText.setText(getString(R.string.to_evaluate));
            // Contact icons remain for order_status below 4 and hide otherwise; chat also needs
            // the "timconfig" preference and an is_change other than 1.
            if (order.getOrder_status() < 4) {
                telIcon.setVisibility(View.VISIBLE);
                boolean enableTim = (boolean) SpUtils.getValue(getApplicationContext(), "timconfig", Boolean.FALSE);
                chatIcon.setVisibility(enableTim  && order.getIs_change() != 1? View.VISIBLE: View.GONE);
            } else {
                telIcon.setVisibility(View.GONE);
                chatIcon.setVisibility(View.GONE);
            }
        } else { //其余状态：已完成
            // Statuses 131, 132 and anything above 133 reach this branch: the sliders are hidden
            // and the destination bar is greyed out and disabled.
            headLayout.setTitle(getString(R.string.finished));
            naviIcon.setVisibility(View.GONE);
            arriveAddress.setText(getString(R.string.finished));
            arriveStartSlider.setVisibility(View.GONE);
            confirmAboardSlider.setVisibility(View.GONE);
            bottomPriceLayout.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
            arriveDestSlider.setBackgroundResource(R.color.background_gray1);
            arriveDestSlider.setEnabled(false);
            arriveDestText.setText(getString(R.string.finished));
        }
        // If a fix has already arrived, the route is replanned at once, because a status change
        // here can switch the target from pickup to destination.
        if (!firstLocationPending) {
            planRoute();
        }
    }

    /** 每30秒轮询订单状态 */
    private void startPriceTimer() {
        // Runs once per activity, since a non-null timer blocks a second start. The first poll
        // runs at once (delay 0) and then every 30000 ms on the Timer thread, and each run posts
        // to the UI thread.
        if (priceTimer == null) {
            priceTimer = new Timer();
            TimerTask priceTimerTask = new PriceTimerTask();
            priceTimer.schedule(priceTimerTask, 0, 30000);
        }
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks; setting the field to null lets
     * startPriceTimer create a new timer later.
     */
    private void stopPriceTimer() {
        if (priceTimer != null) {
            priceTimer.cancel();
            priceTimer.purge();
            priceTimer = null;
        }
    }

    /**
     * Timer callbacks run off the main thread, so the work is posted to the UI thread because it
     * reads order state.
     */
    private class PriceTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPriceStatus();
                }
            });
        }
    }

    /** 通过socket服务查询订单状态 */
    private void requestPriceStatus() {
        // Polls only before the trip starts (status below 110). The timer keeps firing afterwards,
        // but nothing is sent; in-trip pricing goes through sendDistancePrice instead.
        if (order != null && order.getStroke_status() < 110) {
            GetPriceBean getPriceBean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setUid((int)SpUtils.getValue(SubstituteOrderDetailActivity.this, "uid", 0));
            contentBean.setOrder_id(order.getOrder_id());
            contentBean.setToken((String) SpUtils.getValue(SubstituteOrderDetailActivity.this, "token",""));
            getPriceBean.setContent(contentBean);
            getPriceBean.setDeviceno((String) SpUtils.getValue(SubstituteOrderDetailActivity.this, "DeviceId", ""));
            getPriceBean.setMethod("isReceiving");
            getPriceBean.setType("orderstatus");
            getPriceBean.setUid((int)SpUtils.getValue(SubstituteOrderDetailActivity.this, "uid",0));
            // setPackage limits delivery to this app's receivers; serviceType 4 and the
            // GetPriceBean extra are what the socket side reads.
            Intent messageIntent = new Intent("cn.seldenor.bingchengdriversocket_update");
            messageIntent.setPackage(getPackageName());
            messageIntent.putExtra("cn.seldenor.bingchengdriverGetPriceBean", getPriceBean);
            messageIntent.putExtra("cn.seldenor.bingchengdriverserviceType", 4);
            sendBroadcast(messageIntent);
        }
    }

    /** 发送行驶距离以计算价格 */
    private void sendDistancePrice(int distance) {
        // Sends only during the trip range 110–129, so calls before boarding or after arrival do
        // nothing.
        if (order != null && order.getStroke_status() >= 110 && order.getStroke_status() < 130) {
            GetPriceBean getPriceBean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setUid((int)SpUtils.getValue(SubstituteOrderDetailActivity.this, "uid", 0));
            // The distance is the truncated int of the tracker's total, sent together with the
            // current coordinates for the server's price calculation.
            contentBean.setDistance(distance);
            contentBean.setLat(latitude);
            contentBean.setLon(longitude);
            contentBean.setOrder_id(order.getOrder_id());
            contentBean.setToken((String) SpUtils.getValue(SubstituteOrderDetailActivity.this, "token",""));
            getPriceBean.setContent(contentBean);
            getPriceBean.setDeviceno((String) SpUtils.getValue(SubstituteOrderDetailActivity.this, "DeviceId", ""));
            getPriceBean.setMethod("calculatedStrokePrice");
            getPriceBean.setType("orderstatus");
            getPriceBean.setUid((int)SpUtils.getValue(SubstituteOrderDetailActivity.this, "uid",0));
            Intent messageIntent = new Intent("cn.seldenor.bingchengdriversocket_update");
            messageIntent.setPackage(getPackageName());
            messageIntent.putExtra("cn.seldenor.bingchengdriverGetPriceBean", getPriceBean);
            messageIntent.putExtra("cn.seldenor.bingchengdriverserviceType", 4);
            sendBroadcast(messageIntent);
        }
    }

    /** 乘客取消订单提示，确认后返回代驾主页 */
    private void showCancelDialog(String text, final boolean isNormalFinish) {
        View dialogView = View.inflate(this, R.layout.substitute_dialog_eb_passenger_cancel_order, null);
        // Built on whichever activity is on top of ActivityStack, so the dialog can show even when
        // another screen is in front. It cannot be cancelled, so only the ensure button closes it.
        final AlertDialog dialog = new AlertDialog.Builder(ActivityStack.getCurrentActivity())
                .setView(dialogView).setCancelable(false).create();
        dialogView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With isNormalFinish true, the button only dismisses. Otherwise the stack is cut
                // back to SubstituteActivity, or every activity is finished and that screen is
                // started again through the router.
                if (!isNormalFinish) {
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
                    } else {
                        ActivityStack.getInstance().finishAll();
                        Intent mainIntent = (Intent) Router.route(getBaseContext(), "activity://app.SubstituteActivity");
                        startActivity(mainIntent);
                    }
                }
            }
        });
        // An empty text keeps the description defined in the dialog layout.
        if (!TextUtils.isEmpty(text)) {
            TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_desc);
            tvDesc.setText(text);
        }
        dialog.show();
    }

    /**
     * Finds the first order with a matching id and removes it. An unknown id changes nothing. If
     * the removed order was the current one and others remain, the first remaining order is shown.
     * If none remain, order keeps pointing at the removed object.
     */
    private void removeOrder(int orderId) {
        int currentPosition = -1;
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrder_id() == orderId) {
                currentPosition = i;
                break;
            }
        }
        if (currentPosition == -1) {
            return;
        }
        orders.remove(currentPosition);
        if (order.getOrder_id() == orderId && !orders.isEmpty()) {
            order = orders.get(0);
            bindOrder();
        }
    }

    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean message) {
        hideLoading();
        if (gson == null) {
            gson = new Gson();
        }
        // The same JSON is parsed into both shapes, so one reply can trigger both the status
        // handling and the price handling below.
        ConnectionBean connectionBean = gson.fromJson(message.getText(), ConnectionBean.class);
        ObtainPriceBean obtainPriceBean = gson.fromJson(message.getText(), ObtainPriceBean.class);
        if (connectionBean != null) {
            if (connectionBean.getStatus() == 200) {
                // Order status 8 with who_cancel_order 0 or 2 counts as a cancellation here; other
                // cancel sources are ignored.
                if (connectionBean.getData() != null && connectionBean.getData().getOrder_status() == 8) {
                    if (!cancelDialogShown) {
                        if (connectionBean.getData().getWho_cancel_order() == 0 ||
                                connectionBean.getData().getWho_cancel_order() == 2 ) {
                            cancelDialogShown = true;
                            ttsController.enqueueText(getString(R.string.passenger_cancel_order_tip3));
                            showCancelDialog(getString(R.string.passenger_cancel_order_tip2), false);
                        }
                    }
                }
            } else if (connectionBean.getStatus() == 16) {
                // Status 16 sends an explicit broadcast to ForceOfflineReceiver by component name,
                // so delivery does not depend on an intent filter.
                Intent intentBroadcast = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                intentBroadcast.setComponent(new ComponentName("cn.seldenor.bingchengdriver",
                        "cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(intentBroadcast);
            }
        }
        if (obtainPriceBean != null) {
            if (obtainPriceBean.getStatus() == 200) {
                if (obtainPriceBean.getData() != null) {
                    price = obtainPriceBean.getData().getPrice();
                    if (!StringUtils.isBlank(price)) {
                        // Trace: the first valid price shows at once and the count becomes 1; the
                        // second reply sets the count to 2 without showing; the third resets it to
                        // 1 and shows. After the first, the view therefore refreshes on every
                        // second valid reply.
                        if (priceUpdateCount == 0) {
                            priceView.setText("¥" + price);
                        }
                        priceUpdateCount++;
                        if (priceUpdateCount == 3) {
                            priceUpdateCount = 1;
                            priceView.setText("¥" + price);
                        }
                    } else {
                        // A blank price leaves the current text as it is and only sets the hint,
                        // which shows when the text is empty.
                        priceView.setHint(getString(R.string.prices_are_being_fetched));
                    }
                }
            } else if (obtainPriceBean.getStatus() == 16) {
                Intent intentBroadcast = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                intentBroadcast.setComponent(new ComponentName("cn.seldenor.bingchengdriver",
                        "cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(intentBroadcast);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker is released first and set to null, so no tracker callback can reach the
        // activity after this point.
        locationTracker.stopReceivers();
        locationTracker.release();
        locationTracker = null;
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (geofenceReceiver != null) {
            unregisterReceiver(geofenceReceiver);
            geofenceReceiver = null;
        }
        distanceBuilder = null;
        durationBuilder = null;
        stopPriceTimer();
        // Drops the pickup and destination fences, so no geofence broadcast fires for this stroke
        // after the screen closes.
        GeoFenceManager.getInstance().removeAllFences();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        WindowUtils.setActive(this, false);

        // For orders whose is_change is not 1, the last step opens a C2C chat with the passenger's
        // mobile number through ChatManager.
        if (order != null && order.getIs_change() != 1) {
            ChatManager chatManager = new ChatManager();
            chatManager.setTarget(order.getMobile());
            chatManager.startChat(TIMConversationType.C2C, order.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons do nothing until an order is loaded.
        if (order != null) {
            if (v.getId() == R.id.iv_navi) {
                startNavigation();
            } else if (v.getId() == R.id.iv_phone) {
                // After status 130, a confirmation popup appears before dialling.
                if (order.getStroke_status() > 130) {
                    showPhoneHintPopup();
                } else {
                    // The number is chosen in this order: axb_mobile (passed with 2), then
                    // change_mobile, then the passenger's own mobile (both passed with 1).
                    if (!StringUtils.isBlank(order.getAxb_mobile())) {
                        callMobile(order.getAxb_mobile(), 2);
                    } else if (!StringUtils.isBlank(order.getChange_mobile())) {
                        callMobile(order.getChange_mobile(), 1);
                    } else {
                        callMobile(order.getMobile(), 1);
                    }
                }
            } else if (v.getId() == R.id.iv_private_msg) {
                // The chat target is the passenger's mobile number, the same identifier that
                // onDestroy uses.
                Intent intentCall = (Intent) Router.route(this, "activity://app.ChatActivity");
                intentCall.putExtra("identify", order.getMobile());
                intentCall.putExtra("nickName", order.getNickname());
                intentCall.putExtra("type", TIMConversationType.C2C);
                startActivity(intentCall);
            }
        }
    }

    /**
     * Cached while visible; both buttons set it back to null, so the next call builds a fresh
     * popup on the activity that is on top at that time.
     */
    private DimPopupWindow phonePopup;

    /** 行程结束后拨打电话前的提示弹窗 */
    private void showPhoneHintPopup() {
        Activity activity = ActivityStack.getCurrentActivity();
        // An existing popup is shown again as it is, with its listeners.
        if (phonePopup == null) {
            phonePopup = new DimPopupWindow(activity)
                    .setLayoutId(R.layout.pop_hint_phone)
                    .build();
            View contentView = phonePopup.getContentView();
            contentView.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phonePopup.dismiss();
                    // Prefers change_mobile over the passenger's own mobile, unlike onClick, which
                    // also considers axb_mobile.
                    if (!StringUtils.isBlank(order.getChange_mobile())) {
                        callMobile2(order.getChange_mobile());
                    } else {
                        callMobile2(order.getMobile());
                    }
                    phonePopup.dismiss();
                    phonePopup = null;
                }
            });
            contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phonePopup.dismiss();
                    phonePopup = null;
                }
            });
        }
        phonePopup.show();
    }

    public void startNavigation() {
        ((NaviPresenter) mPresenter).destroyNavi();
        // Before status 110 the target is the pickup point; from 110 to 130 it is the destination;
        // above 130 nothing is launched.
        if (order.getStroke_status() < 110) {
            NavigateActivity.start(SubstituteOrderDetailActivity.this, latitude, longitude, Double.parseDouble(order.getOrigin_lat()),
                    Double.parseDouble(order.getOrigin_lon()), 1, 3);
        } else if (order.getStroke_status() >= 110 && order.getStroke_status() <= 130) {
            NavigateActivity.start(SubstituteOrderDetailActivity.this, latitude, longitude, Double.parseDouble(order.getDestination_lat()),
                    Double.parseDouble(order.getDestination_lon()), 2, 4);
        }
    }

    public void refreshBackButton() {
        // The back button is shown before pickup (below 100) and from 133 on; this method never
        // hides it.
        if (order != null && (order.getStroke_status() < 100 || order.getStroke_status() >= 133)) {
            headLayout.setBackVisibility(true);
        }
    }

    /**
     * Chooses the current order and switches on tracking for it. An empty list returns at once. A
     * null list keeps the existing orders and order, so order must already be set in that case.
     */
    public void showOrders(List<OrdersBean> list) {
        if (list != null && list.isEmpty()) {
            return;
        }
        if (list != null) {
            orders.clear();
            order = null;
            orders.addAll(list);
            // The first order with is_service 1 wins; if none has it, the first order in the list
            // is used.
            for (OrdersBean orderBean : orders) {
                if (orderBean.getIs_service() == 1) {
                    order = orderBean;
                    break;
                }
            }
            if (order == null) {
                order = orders.get(0);
            }
        }
        // Restores the distance saved by the tracker under this order's id, so a restarted screen
        // continues the running total.
        distance = locationTracker.loadDistance(Integer.toString(order.getOrder_id()));
        locationTracker.setProcessLocation(true);
        if (order.getStroke_status() < 130) {
            locationTracker.setTrackingEnabled(true, Integer.toString(order.getOrder_id()));
            // Location sync is configured only while status is below 130, using the redis_host,
            // redis_port, redis_password and redis_perfix preferences.
            String host = (String) SpUtils.getValue(getApplicationContext(), "redis_host", "");
            String portStr = (String) SpUtils.getValue(getApplicationContext(), "redis_port", "");
            int port = 0;
            // A port that is empty or not made only of digits becomes 0 instead of raising an
            // exception.
            if (!TextUtils.isEmpty(portStr) && TextUtils.isDigitsOnly(portStr)) {
                port = Integer.parseInt(portStr);
            }
            String authKey = (String) SpUtils.getValue(getApplicationContext(), "redis_password", "");
            String keyPrefix = (String) SpUtils.getValue(getApplicationContext(), "redis_perfix", "");
            // A prefix of "p:" with stroke 42 gives the key "p:stroke_location_42", so every order
            // of one stroke shares a key.
            keyPrefix = keyPrefix + "stroke_location_" + strokeId;
            locationTracker.setSyncConfig(true, host, port, authKey, 3, keyPrefix);

            if (order.getStroke_status() >= 110) { //110 乘车中
                locationTracker.setDistanceEnabled(true);
            }
        }
        // Before pickup with no fix yet, the first route result will add the current position as a
        // trace point.
        if (order.getStroke_status() < 100 && firstLocationPending) {
            pendingCameraFocus = true;
        }
        bindOrder();
        startPriceTimer();

        // Before pickup, only appointment orders (is_appointment 1) may go back; every later
        // status hides the button here.
        if (order.getStroke_status() < 100) {
            if (order.getIs_appointment() == 1) {
                headLayout.setBackVisibility(true);
            } else { //不是预约订单
                headLayout.setBackVisibility(false);
            }
        } else {
            headLayout.setBackVisibility(false);
        }

        // The header's right text opens the stroke's order list, passing mode 1.
        headLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubstituteStrokeOrderActivity.start(SubstituteOrderDetailActivity.this, strokeId, 1);
            }
        });
    }

    /**
     * Left empty so the system back key cannot leave the screen during an order; exits go through
     * the header button or the order flow.
     */
    @Override
    public void onBackPressed() {
    }

    /** 已抵达乘客上车点 */
    public void onStartPickup() {
        // A new track starts at pickup. Status 100 is saved under the stroke id as a preference
        // key and set on both the order and its list entry, and then the UI is rebuilt.
        locationTracker.startNewTrack();
        SpUtils.putValue(getApplicationContext(), Integer.toString(strokeId), 100);
        order.setStroke_status(100);
        orders.get(orders.indexOf(order)).setStroke_status(100);
        bindOrder();
    }

    /** 确认乘客上车 */
    public void onPassengerBoarded() {
        // The spoken text comes from the "driver_get_on" preference and falls back to the bundled
        // string.
        ttsController.enqueueText((String) SpUtils.getValue(getBaseContext(), "driver_get_on", getString(R.string.confirm_passenger_is_on_board)));
        // Distance counting starts only here, at boarding (status 110); this is the distance later
        // sent for pricing.
        locationTracker.setDistanceEnabled(true);
        locationTracker.startNewTrack();
        SpUtils.putValue(getApplicationContext(), Integer.toString(strokeId), 110);
        order.setStroke_status(110);
        orders.get(orders.indexOf(order)).setStroke_status(110);
        bindOrder();
        pendingCameraFocus = true;
    }

    /** 抵达目的地 */
    public void onTripFinished() {
        // Status 130 is set only in memory and not saved like 100 and 110. This activity finishes
        // immediately and hands off to the bill screen.
        ttsController.enqueueText((String) SpUtils.getValue(getBaseContext(), "driver_destination", getString(R.string.end_of_the_trip)));
        locationTracker.clearCursors();
        order.setStroke_status(130);
        SubstituteConfirmBillAty.start(SubstituteOrderDetailActivity.this, order.getOrder_id(), strokeId);
        finish();
    }

    /** 请求失败时复位滑块 */
    public void resetSlider(int which) {
        // which selects the slider: 1 for pickup, 2 for boarding, 3 for destination; other values
        // only call onError.
        if (which == 1) {
            arriveStartLayout.removeView(arriveStartSlider);
            arriveStartLayout.addView(arriveStartSlider);
            arriveStartSlider.settleToStart();
        } else if (which == 2) {
            confirmAboardLayout.removeView(confirmAboardSlider);
            confirmAboardLayout.addView(confirmAboardSlider);
            confirmAboardSlider.settleToStart();
        } else if (which == 3) {
            arriveDestLayout.removeView(arriveDestSlider);
            arriveDestLayout.addView(arriveDestSlider);
            arriveDestSlider.settleToStart();
        }
        onError();
    }

    /**
     * Same reset as resetSlider, but shows the given message in a toast instead of calling
     * onError.
     */
    public void resetSliderWithMessage(int which, String message) {
        if (which == 1) {
            arriveStartLayout.removeView(arriveStartSlider);
            arriveStartLayout.addView(arriveStartSlider);
            arriveStartSlider.settleToStart();
        } else if (which == 2) {
            confirmAboardLayout.removeView(confirmAboardSlider);
            confirmAboardLayout.addView(confirmAboardSlider);
            confirmAboardSlider.settleToStart();
        } else if (which == 3) {
            arriveDestLayout.removeView(arriveDestSlider);
            arriveDestLayout.addView(arriveDestSlider);
            arriveDestSlider.settleToStart();
        }
        ToastUtils.show(getBaseContext(), message);
    }

    public void planRoute() {
        // Plans from the last stored fix.
        planRouteFrom(latitude, longitude);
    }

    public void planRouteFrom(double latitude, double longitude) {
        // Only a fix where both coordinates are 0 is skipped. A fresh navigation instance is
        // created for each plan.
        if (latitude != 0 || longitude != 0) {
            ((NaviPresenter) mPresenter).destroyNavi();
            ((NaviPresenter) mPresenter).initNavi();
            if (order.getStroke_status() < 110) {
                double destLat = Double.parseDouble(order.getOrigin_lat());
                double destLon = Double.parseDouble(order.getOrigin_lon());
                // Fence ids are the order id followed by "0" for pickup and "1" for destination,
                // so order 57 uses "570" and "571". Removing first stops duplicates when
                // replanning.
                GeoFenceManager.getInstance().removeFence(order.getOrder_id() + "0");
                GeoFenceManager.getInstance().addFence(destLat, destLon, 100, order.getOrder_id() + "0");
                ((NaviPresenter) mPresenter).calculateRoute(latitude, longitude, destLat, destLon);
            } else {
                double destLat = Double.parseDouble(order.getDestination_lat());
                double destLon = Double.parseDouble(order.getDestination_lon());
                // On the trip leg, the pickup fence is dropped and the destination fence is
                // replaced.
                GeoFenceManager.getInstance().removeFence(order.getOrder_id() + "0");
                GeoFenceManager.getInstance().removeFence(order.getOrder_id() + "1");
                GeoFenceManager.getInstance().addFence(destLat, destLon, 100, order.getOrder_id() + "1");
                ((NaviPresenter) mPresenter).calculateRoute(latitude, longitude, destLat, destLon);
            }
        }
    }

    String distanceText;
    String durationText;
    /**
     * Formats the remaining route for the two text views and passes the same strings to the
     * tracker.
     */
    public void updateRouteInfo(float distance, int duration) {
        if (distanceBuilder == null) {
            distanceBuilder = new StringBuilder();
        }
        if (durationBuilder == null) {
            durationBuilder = new StringBuilder();
        }
        distanceBuilder.delete(0, distanceBuilder.length());
        durationBuilder.delete(0, durationBuilder.length());
        String distanceStr;
        String durationStr;
        // Distances of 1000 or more are converted with DistanceUtils and the kilometer suffix;
        // smaller values print the raw float with the mi suffix, for example 850.0.
        if (distance >= 1000) {
            distanceStr = DistanceUtils.toKilometers(distance, 1000.0f) + getString(R.string.kilometer);
        } else {
            distanceStr = distance + getString(R.string.mi);
        }
        // Integer division: 125 gives "2" with the minute suffix, while 45 gives "45" with the
        // seconds suffix.
        if (duration / 60 > 0) {
            durationStr = duration / 60 + getString(R.string.minute);
        } else {
            durationStr = duration + getString(R.string.miao);
        }
        // The label follows the leg: distance to the passenger before status 110, distance to the
        // end after that.
        if (order.getStroke_status() < 110) {
            distanceView.setText(distanceBuilder.append(getString(R.string.distance_from_passenger_starting_point)).append(distanceStr).toString());
        } else {
            distanceView.setText(distanceBuilder.append(getString(R.string.from_the_end)).append(distanceStr).toString());
        }
        durationView.setText(durationBuilder.append(getString(R.string.is_expected_to_drive)).append(durationStr).toString());
        distanceText = distanceStr;
        durationText = durationStr;
        locationTracker.setDistanceTexts(distanceText, durationText);
        // Used only once per leg, so a single trace point is added at the position where the leg
        // started.
        if (pendingCameraFocus) {
            pendingCameraFocus = false;
            locationTracker.addTracePoint(new com.amap.api.maps.model.LatLng(latitude, longitude));
        }
    }

    public AMap getAMap() {
        return aMap;
    }

    public void moveCamera(LatLng origin, int padding) {
        // Only places the marker and pans the camera; padding does not affect this body.
        showMarker(origin);
    }

    public void updateCoordinates(double latitude, double longitude) {
        // Needs both coordinates to be non-zero, which is stricter than the check in
        // planRouteFrom.
        if (latitude != 0 && longitude != 0) {
            this.latitude = latitude;
            this.longitude = longitude;
            // Sends the distance for pricing only during the trip range and only once the
            // presenter reports a ready route.
            if (order != null && order.getStroke_status() < 130 && ((NaviPresenter) mPresenter).isRouteReady()) {
                if (order.getStroke_status() >= 110) { //110 乘车中
                    sendDistancePrice((int) distance);
                }
            }
        }
    }

    private void showMarker(LatLng latLng) {
        // The marker is created once and then moved for each later call.
        if (locationMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2));
            locationMarker = aMap.addMarker(markerOptions);
        } else {
            locationMarker.setPosition(latLng);
        }
        // Pans without changing the zoom level.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    private void submitArrival() {
        // A missing fix blocks the request and sends the slider back, so the driver can try again
        // after a fix arrives.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.show(getApplicationContext(), getString(R.string.locate_abnormal));
            arriveStartSlider.settleToStart();
            return;
        }
        if (order != null) {
            ((NaviPresenter) mPresenter).submitArrival(order.getOrder_id(), latitude, longitude);
        }
    }
    private void submitArrivalWithNote() {
        // Same location guard as submitArrival; the reverse-geocoded address from the last fix
        // goes along with the request.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.show(getApplicationContext(), getString(R.string.locate_abnormal));
            confirmAboardSlider.settleToStart();
            return;
        }
        if (order != null) {
            ((NaviPresenter) mPresenter).submitArrivalNote(order.getOrder_id(), latitude, longitude, address);
        }
    }

    private void reportDestination() {
        // All three checks reset the slider, so a failed attempt leaves the bar ready to drag
        // again.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.show(getApplicationContext(), getString(R.string.getting_location));
            arriveDestSlider.settleToStart();
            return;
        }
        // Arrival is refused while the fare view has no text, so a price must have been displayed
        // first.
        if (TextUtils.isEmpty(priceView.getText().toString())) {
            ToastUtils.show(getApplicationContext(), getString(R.string.getting_the_price));
            arriveDestSlider.settleToStart();
            return;
        }
        if (order != null) {
            // Reads the tracker's final total and sends it once more before reporting the
            // location, so the server prices the full distance.
            distance = locationTracker.getTotalDistance();
            sendDistancePrice((int) distance);
            ((NaviPresenter) mPresenter).reportLocation(latitude, longitude, order.getOrder_id(), address);
        }
    }

    /**
     * Handles app broadcasts that can arrive while this screen is open; it is registered in
     * initData.
     */
    protected class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // When the network comes back, the passenger list is loaded again to catch up on
                // changes.
                if (LocationTracker.isNetworkAvailable()) {
                    ((NaviPresenter) mPresenter).loadPassengers(strokeId);
                }
            } else if (intent.getAction().equals("cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE")) {
                // Distance and duration text from the navigation screen replace the locally
                // computed strings.
                String distance = intent.getStringExtra("distance");
                String duration = intent.getStringExtra("duration");
                distanceText = distance;
                durationText = duration;
                locationTracker.setDistanceTexts(distanceText, durationText);
            } else if (intent.getAction().equals("REQUEST_FIRM_BILL")) {
                // Resets the first slider and rebuilds the UI from the current order.
                arriveStartLayout.removeView(arriveStartSlider);
                arriveStartLayout.addView(arriveStartSlider);
                arriveStartSlider.settleToStart();
                bindOrder();
            }
        }
    }
    
    /**
     * Handles geofence events and the signal to move on to the next order.
     */
    private class GeofenceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.location.apis.geofencedemo.broadcast")) {
                Bundle bundle = intent.getExtras();
                int curStatus = bundle.getInt("event");
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");
                GeoFence fence = (GeoFence) bundle.getParcelable("fence");
                // The spoken prompt depends on both the fence id and the current status, so a
                // stale fence from an earlier leg stays silent. This uses order without a null
                // check.
                if ((order.getOrder_id() + "0").equals(customId) && order.getStroke_status() < 100) {
                    ((NaviPresenter) mPresenter).speak(getString(R.string.aboutToArriveOrigin));
                } else if ((order.getOrder_id() + "0").equals(customId) && order.getStroke_status() >= 100 && order.getStroke_status() < 110) {
                    ((NaviPresenter) mPresenter).speak(getString(R.string.aboutToShangche));
                } else if ((order.getOrder_id() + "1").equals(customId) && order.getStroke_status() >= 110 && order.getStroke_status() < 130) {
                    ((NaviPresenter) mPresenter).speak(getString(R.string.aboutToArriveDestination));
                }
                // Each fence is removed after its first event, so every prompt plays once until
                // planRouteFrom adds the fence again.
                GeoFenceManager.getInstance().removeFence(fence);
            } else if (intent.getAction().equals("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE")) {
                // With one order left, the stroke-complete screen opens and this one finishes.
                // Otherwise the current order is removed and the first remaining one is shown.
                if (orders.size() == 1) {
                    SubstituteOrderCompleteActivity.start(SubstituteOrderDetailActivity.this, strokeId);
                    finish();
                } else {
                    // If the current id is not found, the default 0 removes the first entry.
                    int currentPosition = 0;
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getOrder_id() == order.getOrder_id()) {
                            currentPosition = i;
                            break;
                        }
                    }
                    orders.remove(currentPosition);
                    order = orders.get(0);
                    bindOrder();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A cancelOrderId of -1, or a missing one, means the order was changed and not
            // cancelled: the matching order becomes current, or the first order if no id matches.
            if (data.getIntExtra("cancelOrderId", -1) == -1) {
                OrdersBean changedOrder = (OrdersBean) data.getSerializableExtra("order");
                int changedOrderId = changedOrder.getOrder_id();
                int currentPosition = 0;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_id() == changedOrderId) {
                        currentPosition = i;
                        break;
                    }
                }
                order = orders.get(currentPosition);
                bindOrder();
                return;
            }
            // A real id removes that order through removeOrder.
            removeOrder(data.getIntExtra("cancelOrderId", -1));
            return;
        } else if (requestCode == 2) {
            // Request 2 is handled whatever the resultCode is. The current order is dropped and
            // the next one is shown, or the stroke-complete screen opens when it was the last
            // order.
            if (orders.size() > 1) {
                int currentPosition = 0;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_id() == order.getOrder_id()) {
                        currentPosition = i;
                        break;
                    }
                }
                orders.remove(currentPosition);
                order = orders.get(0);
                bindOrder();
            } else {
                SubstituteOrderCompleteActivity.start(SubstituteOrderDetailActivity.this, strokeId);
                finish();
            }
        } else if (requestCode == 3) { //导航去接乘客返回
            // After returning from NavigateActivity, navigation is rebuilt and the route
            // recalculated toward pickup (request 3) or destination (request 4), each after a 1000
            // ms delay.
            if (resultCode == RESULT_OK) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NaviPresenter) mPresenter).initNavi();
                        ((NaviPresenter) mPresenter).calculateRoute(latitude, longitude,
                                Double.parseDouble(order.getOrigin_lat()), Double.parseDouble(order.getOrigin_lon()));
                    }
                }, 1000);
            }
        } else if (requestCode == 4) { //导航去目的地返回
            if (resultCode == RESULT_OK) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NaviPresenter) mPresenter).initNavi();
                        ((NaviPresenter) mPresenter).calculateRoute(latitude, longitude,
                                Double.parseDouble(order.getDestination_lat()), Double.parseDouble(order.getDestination_lon()));
                    }
                }, 1000);
            }
        }
    }
}
