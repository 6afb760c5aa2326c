/*
 * Runs the driver's screen for one express bus stroke that can carry several passenger orders.
 * onResume asks the presenter to load the stroke's passengers, setOrders picks a current order,
 * and updateOrderUi redraws titles, texts, sliders and the route from that order's stroke_status.
 * Location fixes arrive through the TrackingCallback methods and are stored in latitude and
 * longitude. The first fix triggers a route, and during the ride stage each fix sends a distance
 * report and, for friend orders with no destination, a Redis track read on a worker thread. Three
 * slide controls send the pickup, boarding and destination steps through the presenter, and public
 * methods such as onPickupConfirmed, onPassengerBoarded and resetSlider then move the UI on or put
 * it back. Receivers and EventBus responses handle cancellations, prices, geofence alerts and the
 * switch to the next order, and most paths assume setOrders has already set currentOrder.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.model.entity.ConnectionBean;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.JedisBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ObtainPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OkhttpBean;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.ui.NavigateActivity;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.DistanceUtils;
import cn.seldenor.ezcx.client.apublic.utils.GeoFenceManager;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.utils.tracking.LocationTracker;
import cn.seldenor.ezcx.client.apublic.utils.tracking.TrackingCallback;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.client.apublic.widget.SlideLockView;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.OrderDetailPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import redis.clients.jedis.Jedis;

/**
 * The activity is its own click listener for the phone, message and navigation icons, and its own
 * TrackingCallback, so the navigator's fixes and distances arrive in onLocationUpdated and
 * onDistanceUpdated.
 */
public class ExpressbusOrderDetailActivity extends BaseActivity implements View.OnClickListener,TrackingCallback {

    private HeadLayout headLayout;
    private CircleImageView avatarView;
    private TextView tvNickname, tvStart, tvEnd;
    private ImageView ivPhone, ivPrivateMsg, ivNavi;
    private TextView tvArriveAddress, tvDuration;
    private FrameLayout flSlider1;
    private SlideLockView sliderArriveStart;
    private TextView tvArriveStartText;
    private FrameLayout flSlider2;
    private SlideLockView sliderConfirmAboard;
    private TextView tvConfirmAboardText;
    private FrameLayout flSlider3;
    private SlideLockView sliderArriveDestination;
    private TextView tvArriveDestinationText;
    private TextView tvPrice;
    private LinearLayout llBottomPrice;
    private WebView webView;
    private TextView tvArriveTime;
    private LinearLayout llDestinationInfo;
    private FrameLayout flDestinationSlider;
    /**
     * Animates the vehicle icon along the newest batch of Redis track points in drawTrack; it is
     * built from aMap in initData, so it exists only after initData has run.
     */
    SmoothMoveMarker smoothMarker;
    private MapView mapView;
    private TextView tvDistance;
    /**
     * Stays true until the first non-null fix arrives while an order is set. That fix calls
     * refreshRoute, and from then on every updateOrderUi call also reroutes. setOrders reads it to
     * decide on pendingCameraCenter.
     */
    private boolean firstLocation = true;
    private AMap aMap;
    private Marker positionMarker;
    private List<OrdersBean> orders;
    private OrdersBean currentOrder;
    private ActionReceiver actionReceiver;
    private GeofenceReceiver geofenceReceiver;
    private StringBuilder distanceBuilder;
    /**
     * Filled from the navigator by onDistanceUpdated, loadDistance in setOrders and
     * getTotalDistance at the destination; reportDistance sends it cast to int.
     */
    private float remainingDistance;
    private StringBuilder durationBuilder;
    private LocationTracker navigator;
    /**
     * Set by setOrders before the first fix on the pickup leg and by onPassengerBoarded. The next
     * updateDistanceText clears it and adds the current position to the navigator as a trace
     * point.
     */
    private boolean pendingCameraCenter;
    private Gson gson;
    /**
     * Read from the "morderType" preference in initData; setOrders pushes the driver location only
     * when it is 0 and the order is pooled.
     */
    private int orderType;
    private Timer statusTimer;
    /**
     * One reused instance, so a single handler.removeCallbacks in pushLocationWhenReady or
     * onDestroy drops every pending retry.
     */
    private Runnable retryLocationRunnable;
    /**
     * Opened, read and closed only in loadTrackFromRedis and closeJedis, and each of those runs on
     * a worker thread that holds trackLock.
     */
    private Jedis jedis;
    /**
     * Orders the per-fix Redis reads started by updateLocation against the close started by
     * onDestroy, so the connection is not closed while a read holds it.
     */
    private final Object trackLock = new Object();
    /**
     * Comes from the start intent, is saved as "mStrokeId" and is read back in onResume; it keys
     * the Redis track list and the passenger loads.
     */
    private int strokeId = 0;
    /**
     * Together with longitude, the last fix; a zero pair means no fix yet, which requestRoute and
     * the three send methods check before acting.
     */
    public double latitude;
    public double longitude;
    public String address;
    /**
     * Text-to-speech queue for the spoken notices about cancellation, boarding and trip end.
     */
    protected TtsController toast;

    /**
     * Returns the presenter from createPresenter; every presenter call in this class casts
     * mPresenter to OrderDetailPresenter, so the two must stay the same type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen. The stroke
     * id travels as the "strokeId" extra that initData reads.
     */
    public static void start(Context context, int strokeId) {
        Intent intent = new Intent(context, ExpressbusOrderDetailActivity.class);
        intent.putExtra("strokeId", strokeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onLocationUpdated(AMapLocation location) {
        handleLocation(location);
    }

    /**
     * Only stores the value; it is sent later, on the next ride-stage fix, through updateLocation
     * and reportDistance.
     */
    @Override
    public void onDistanceUpdated(float distance) {
        remainingDistance = distance;
    }

    @Override
    public void onPathUpdated(List<LatLng> points) {
    }


    /**
     * Timer callbacks run on the timer's own thread, so the task moves to the UI thread before
     * sendIsReceivingBroadcast reads currentOrder.
     */
    private class StatusTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendIsReceivingBroadcast();
                }
            });
        }
    }

    /**
     * Rebuilt on each location callback with the callback time and the fix details.
     */
    StringBuilder locationLog = new StringBuilder();

    /**
     * Fixes are ignored until setOrders has chosen currentOrder. A null fix is logged and returns,
     * so the stored coordinates keep their last value.
     */
    private void handleLocation(AMapLocation location) {
        if (currentOrder != null) {
            long currentTimeMillis = System.currentTimeMillis();
            locationLog.delete(0, locationLog.length());
            locationLog.append("*******回调时间: " + KeepAliveHelper.formatTime(currentTimeMillis, null) + "*******\n");
            if (location == null) {
                locationLog.append("定位失败：location is null!!!!!!!\n");
                return;
            } else {
                locationLog.append(KeepAliveHelper.getLocationInfo(location));
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress();
            // The first fix is the earliest moment refreshRoute can work, because requestRoute
            // returns early while latitude and longitude are still both zero.
            if (firstLocation) {
                firstLocation = false;
                refreshRoute();
            }
            // updateLocation skips zero coordinates and, during the ride stage, sends the distance
            // report and starts the Redis track read.
            updateLocation(location.getLatitude(), location.getLongitude());
        }
    }


    /**
     * Created with the activity on the main thread, so pushLocationWhenReady's retries run on the
     * UI thread.
     */
    private Handler handler = new Handler();
    /**
     * trackPoints collects every point read from Redis for the full polyline, newTrackPoints holds
     * only the latest batch for the marker animation, and trackIndex is where the next read starts
     * in the Redis list.
     */
    List<LatLng> trackPoints = new ArrayList<>();
    List<LatLng> newTrackPoints = new ArrayList<>();
    int trackIndex = 0;
    /**
     * Last price string from the server; onEventMainThread replaces it on each price response.
     */
    String price = "0.00";
    /**
     * cancelDialogShown stops a second cancel dialog while one is already being shown.
     */
    boolean needRefresh = true, cancelDialogShown = false;
    /**
     * priceRefreshCount paces how often the price text is rewritten; serviceFlag becomes 1 when
     * setOrders finds an order in service and is handed to the evaluation screen.
     */
    int priceRefreshCount = 0, serviceFlag = 0;
    /**
     * Runs on a worker thread (see updateLocation), because Jedis does blocking network I/O. The
     * connection is opened when none is held, and only when the stored port is all digits. It
     * selects database 3, the same index that setOrders passes to navigator.setSyncConfig. Without
     * a usable port, jedis stays null and nothing is read.
     */
    private void loadTrackFromRedis() {
        if (jedis == null) {
            String host = (String) SpUtils.getValue(getApplicationContext(), "redis_host", "");
            String port = (String) SpUtils.getValue(getApplicationContext(), "redis_port", "");
            String password = (String) SpUtils.getValue(getApplicationContext(), "redis_password", "");
            // The empty check is needed because TextUtils.isDigitsOnly returns true for an empty
            // string, and Integer.parseInt("") would throw.
            if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
                jedis = new Jedis(host, Integer.parseInt(port));
                jedis.auth(password);
                jedis.select(3);
            }
        }
        // A connection that failed to open or was dropped is skipped; closeJedis clears the field
        // after a failure, so the next fix tries to connect again.
        if (jedis != null && jedis.isConnected()) {
            String perfix = (String) SpUtils.getValue(getApplicationContext(), "redis_perfix", "");
            String key = perfix + "stroke_location_" + strokeId;

            // lrange 0 to -1 returns the whole list. List.toString wraps the elements as "[a, b]",
            // and with JSON object strings as elements that forms a JSON array JsonUtil can parse.
            String trackJson = jedis.lrange(key, 0, -1).toString();
            if (trackPoints.size() >= 1)
                lastPoint = trackPoints.get(trackPoints.size() - 1);
            List<JedisBean> trackRecords = (List<JedisBean>) JsonUtil.fromJsonList(trackJson, new TypeToken<List<JedisBean>>() {
            }.getType());
            // Records before trackIndex are not added again. On the first read of 5 records,
            // trackIndex is 0 and all 5 points are added, after which trackIndex becomes 4. Null
            // records are skipped.
            for (int z = trackIndex; z < trackRecords.size(); z++) {
                if (trackRecords.get(z) != null) {
                    trackPoints.add(new LatLng(trackRecords.get(z).getLat(), trackRecords.get(z).getLon()));
                }
            }
            // The same slice is collected separately because drawTrack animates only the points
            // added by this read.
            newTrackPoints.clear();
            for (int z = trackIndex; z < trackRecords.size(); z++) {
                if (trackRecords.get(z) != null) {
                    newTrackPoints.add(new LatLng(trackRecords.get(z).getLat(), trackRecords.get(z).getLon()));
                }
            }
            // Set from the accumulated point count, not from the Redis list length.
            trackIndex = trackPoints.size() - 1;
            if (newTrackPoints.size() > 0) {
                // Copies go to the UI thread so drawTrack draws a fixed snapshot while this worker
                // thread can change both lists on the next fix.
                final List<LatLng> allPoints = new ArrayList<>(trackPoints);
                final List<LatLng> newPoints = new ArrayList<>(newTrackPoints);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawTrack(allPoints, newPoints);
                    }
                });
            }
        }
    }

    /**
     * Errors while closing are ignored, and the field is cleared so the next loadTrackFromRedis
     * opens a new connection. Called from the read thread after any exception and from the thread
     * onDestroy starts, both under trackLock.
     */
    private void closeJedis() {
        if (jedis != null) {
            try {
                jedis.close();
            } catch (Exception e) {
            }
            jedis = null;
        }
    }

    LatLng lastPoint;

    String distanceText, durationText;

    /**
     * Does nothing until setOrders has set currentOrder. The phone icon tries axb_mobile first
     * with mode 2, then change_mobile, then mobile, both with mode 1.
     */
    @Override
    public void onClick(View v) {
        if (currentOrder != null) {
            if (v.getId() == R.id.iv_navi) {
                startNavigation();
            } else if (v.getId() == R.id.iv_phone) {
                if (!StringUtils.isBlank(currentOrder.getAxb_mobile())) {
                    callMobile(currentOrder.getAxb_mobile(), 2);
                } else {
                    //没有防透传号码
                    if (!StringUtils.isBlank(currentOrder.getChange_mobile())) {
                        //如果改派手机号不为空
                        callMobile(currentOrder.getChange_mobile(), 1);
                    } else {
                        //如果改派手机号也为空
                        callMobile(currentOrder.getMobile(), 1);
                    }
                }
            } else if (v.getId() == R.id.iv_private_msg) {
                // Router returns the intent for the chat screen. The passenger's mobile is the C2C
                // peer, the same conversation onDestroy deletes.
                Intent intent = (Intent) Router.route(this, "activity://app.ChatActivity");
                intent.putExtra("identify", currentOrder.getMobile());
                intent.putExtra("nickName", currentOrder.getNickname());
                intent.putExtra("type", TIMConversationType.C2C);
                startActivity(intent);
            }
        }
    }

    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_eb_order_detail;
    }

    /**
     * Shown by onEventMainThread after it has set cancelDialogShown. With hasMore the OK button
     * works on the remaining orders; without it, it goes back to the driver's main screen.
     */
    private void showCancelDialog(String alertMsg, boolean hasMore, int orderId) {
        View view = View.inflate(this, R.layout.expressbus_dialog_eb_passenger_cancel_order, null);
        // The dialog is built on the activity ActivityStack reports as current, not necessarily
        // this one, and cannot be dismissed with back or an outside tap.
        final AlertDialog dialog = new AlertDialog.Builder(ActivityStack.getCurrentActivity()).setView(view).setCancelable(false).create();
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (hasMore) {
                    for (int i = 0; i < orders.size(); i++) {
                        if (orderId == orders.get(i).getOrder_id()) {
                            orders.remove(i);
                            return;
                        }
                    }
                    currentOrder = orders.get(0);
                    updateOrderUi();
                } else {
                    // If the main screen is on the stack, everything above it is finished.
                    // Otherwise the whole stack is finished and the main screen is started again
                    // through Router.
                    if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                        ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
                    } else {
                        ActivityStack.getInstance().finishAll();
                        Intent intent = (Intent) Router.route(ExpressbusOrderDetailActivity.this, "activity://app.MainActivity");
                        startActivity(intent);
                    }
                }
                cancelDialogShown = false;
            }
        });
        // With an empty message the layout's own description text stays.
        if (!TextUtils.isEmpty(alertMsg)) {
            ((TextView) view.findViewById(R.id.tv_desc)).setText(alertMsg);
        }
        dialog.show();
    }

    /**
     * The current order moves to orders.get(0) only when the removed order was the current one and
     * another order remains. An id that is not in the list removes nothing.
     */
    private void removeOrder(int orderId) {
        int position = -1;
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrder_id() == orderId) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        orders.remove(position);
        // The current order is matched by id, so an equal order from a reloaded list still counts
        // as current.
        if (currentOrder.getOrder_id() == orderId && !orders.isEmpty()) {
            currentOrder = orders.get(0);
            updateOrderUi();
        }
    }

    /**
     * Keeps the screen on while this screen is open. mapView is assigned only in initView, so
     * mapView.onCreate here needs super.onCreate to have run initView first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mapView.onCreate(savedInstanceState);
        // Passes the application context, so the shared TTS controller does not hold a reference
        // to this activity.
        toast = TtsController.getInstance(getApplicationContext());
    }

    /**
     * Binds every view and wires the three sliders. The message icon is hidden unless the
     * "timconfig" preference is true; updateOrderUi may hide it again per order.
     */
    @Override
    protected void initView() {
        super.initView();
        mapView = findViewById(R.id.map);
        headLayout = findViewById(R.id.hl_head);
        avatarView = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        ivPhone = findViewById(R.id.iv_phone);
        ivPrivateMsg = findViewById(R.id.iv_private_msg);
        ivNavi = findViewById(R.id.iv_navi);
        tvArriveAddress = findViewById(R.id.tv_arrive_address);
        tvDuration = findViewById(R.id.tv_duration);
        flSlider1 = findViewById(R.id.fl_slv1);
        sliderArriveStart = findViewById(R.id.tv_arrive_start_location);
        tvArriveStartText = findViewById(R.id.tv_arrive_start_text);
        flSlider2 = findViewById(R.id.fl_slv2);
        sliderConfirmAboard = findViewById(R.id.tv_confirm_aboard);
        tvConfirmAboardText = findViewById(R.id.tv_confirm_aboard_text);
        flSlider3 = findViewById(R.id.fl_slv3);
        sliderArriveDestination = findViewById(R.id.tv_arrive_destination);
        tvArriveDestinationText = findViewById(R.id.tv_arrive_destination_text);
        tvPrice = findViewById(R.id.tv_price);
        llBottomPrice = findViewById(R.id.ll_bottom_price);
        tvDistance = findViewById(R.id.tv_distance);
        webView = findViewById(R.id.webview);
        tvArriveTime = findViewById(R.id.tv_arrive_time);
        llDestinationInfo = findViewById(R.id.uuuu);
        flDestinationSlider = findViewById(R.id.fl_slv);

        if (!(boolean) SpUtils.getValue(getApplicationContext(), "timconfig", false)) ivPrivateMsg.setVisibility(View.GONE);
        ivPhone.setOnClickListener(this);
        ivPrivateMsg.setOnClickListener(this);
        ivNavi.setOnClickListener(this);
        // The first slider has three roles, chosen by its current label: arrive at the pickup
        // point, open the bill, or open the evaluation. Only the arrival role checks the socket.
        sliderArriveStart.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (getString(R.string.arrive_passenger_location).equals(tvArriveStartText.getText().toString())) {
                    // A worker socket state of 1 is the only state that sends. In any other state
                    // the slider is put back to its start and loading is shown, so the driver has
                    // to slide again.
                    if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                        sendArriveStartLocation();
                    } else {
                        flSlider1.setVisibility(View.VISIBLE);
                        // Removing the slider and adding it back, then calling settleToStart, is
                        // the reset sequence this class uses for every slider.
                        flSlider1.removeView(sliderArriveStart);
                        flSlider1.addView(sliderArriveStart);
                        sliderArriveStart.settleToStart();
                        showLoading();
                    }
                } else {
                    if (getString(R.string.to_collection).equals(tvArriveStartText.getText().toString())) {
                        openConfirmBill();
                    } else if (getString(R.string.to_evaluate).equals(tvArriveStartText.getText().toString())) {
                        openEvaluate();
                    }
                }

            }
        });
        // Boarding confirmation, sent only with worker socket state 1, otherwise reset the same
        // way as the first slider.
        sliderConfirmAboard.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                    sendConfirmAboard();
                } else {
                    flSlider2.setVisibility(View.VISIBLE);
                    flSlider2.removeView(sliderConfirmAboard);
                    flSlider2.addView(sliderConfirmAboard);
                    sliderConfirmAboard.settleToStart();
                    showLoading();
                }
            }
        });
        // Arrival at the destination, guarded by the same socket check; sendArriveDestination adds
        // further checks on location and price.
        sliderArriveDestination.setOnReleasedListener(new SlideLockView.OnReleasedListener() {
            @Override
            public void onReleased() {
                if (DriverSocketManager.getInstance().getWorkerSocketState() == 1) {
                    sendArriveDestination();
                } else {
                    flSlider3.setVisibility(View.VISIBLE);
                    flSlider3.removeView(sliderArriveDestination);
                    flSlider3.addView(sliderArriveDestination);
                    sliderArriveDestination.settleToStart();
                    showLoading();
                }
            }
        });


    }

    /**
     * Runs the setup the rest of the class relies on: the map and its UI settings, EventBus, both
     * receivers, geofences, presenter navigation and speech, the smooth marker, the tracking
     * navigator, the empty orders list and the saved stroke id.
     */
    @Override
    protected void initData() {
        super.initData();
        ((OrderDetailPresenter) mPresenter).enableWifi();
        orderType = (int) SpUtils.getValue(getBaseContext(), "morderType", 0);
        WindowUtils.setActive(this, true);
        // aMap is taken from the map view once and reused by drawTrack, updateMarker and getAMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // Registration delivers OkhttpBean events to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
         // Listens for navigation info, connectivity changes and the bill request;
         // registerReceiverNotExported limits who can send them.
         actionReceiver = new ActionReceiver();
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("cn.seldenor.bingchengdriver.EXPRESSNUS_ORDER_DETAIL");
        actionFilter.addAction("cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE");
        actionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        actionFilter.addAction("REQUEST_FIRM_BILL");
        registerReceiverNotExported(actionReceiver, actionFilter);
        // Takes geofence alerts and the continue-to-next-order signal.
        geofenceReceiver = new GeofenceReceiver();
        IntentFilter geofenceFilter = new IntentFilter();
        geofenceFilter.addAction("com.location.apis.geofencedemo.broadcast");
        geofenceFilter.addAction("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE");
        registerReceiverNotExported(geofenceReceiver, geofenceFilter);
        GeoFenceManager.getInstance().init(getApplicationContext());

        ((OrderDetailPresenter) mPresenter).initNavi();
        ((OrderDetailPresenter) mPresenter).initSpeaker();


        smoothMarker = new SmoothMoveMarker(aMap);

        // The navigator calls back into this activity through TrackingCallback. startReceivers is
        // paired with stopReceivers and release in onDestroy.
        navigator = new LocationTracker(getApplicationContext(), LocationTracker.TrackingMode.MODE_ORIGIN, this);
        navigator.setWifiAutoEnable(false);
        navigator.startReceivers();

        // Created empty here; setOrders fills it, and the receivers and onActivityResult read it.
        orders = new ArrayList<>();
        // Falls back to 0 when the extra is missing. Only a nonzero id is saved, so onResume
        // reuses the last saved stroke in that case.
        strokeId = getIntent().getIntExtra("strokeId", 0);
        if (strokeId != 0) {
            SpUtils.putValue(getBaseContext(), "mStrokeId", strokeId);
        }

        //检查gps定位
        if (!checkGPS()) {
        }

    }

    /**
     * On API 33 and later the not-exported flag keeps other apps from sending to these receivers.
     * On older versions the broadcast permission built from the package name restricts senders to
     * apps that hold that permission.
     */
    private void registerReceiverNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // 4 == Context.RECEIVER_NOT_EXPORTED
            registerReceiver(receiver, filter, 4);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Picks one layout per stroke_status range. Below 100 is the pickup leg, 100 to 109 is
     * boarding, 110 to 129 is the ride with the price bar, 130 is collection and 133 is
     * evaluation. Every other value, including 131 and 132, shows the finished state.
     */
    private void updateOrderUi() {
        Glide.with(this)
                .load(currentOrder.getAvatar())
                .skipMemoryCache(true)
                .transform(new CircleCropTransformation(this))
                .into(avatarView);
        tvNickname.setText(currentOrder.getNickname());
        tvStart.setText(currentOrder.getOrigin());

        // A friend order with a blank destination shows a "... ..." placeholder instead of an
        // empty end address.
        if (currentOrder.getIs_friendshake() == 1) {
            //如果是好友拼
            if (StringUtils.isBlank(currentOrder.getDestination())) {
                tvEnd.setText("... ...");
            } else {
                tvEnd.setText(currentOrder.getDestination());
            }
        } else {
            //如果不是好友拼
            tvEnd.setText(currentOrder.getDestination());
        }
        //如果当前单子为改派单，不允许聊天
        if (currentOrder.getIs_change() == 1) ivPrivateMsg.setVisibility(View.GONE);

        // Status 131 and above show the header back button here; setOrders runs after this and
        // sets the back button again for the current order.
        if (currentOrder.getStroke_status() > 130) headLayout.setBackVisibility(true);
        //小于100的是去上车点
        if (currentOrder.getStroke_status() < 100) {
            headLayout.setTitle(getString(R.string.to_take_passenger));
            ivNavi.setVisibility(View.VISIBLE);

            // substring(7, 11) takes the last four characters of an 11-character mobile number, so
            // a shorter mobile throws here and in the branches below.
            String s = getString(R.string.go) + currentOrder.getOrigin() + getString(R.string.carry_number) + currentOrder.getMobile().substring(7, 11);
            tvArriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, s, new String[]{currentOrder.getOrigin()}));
            //预约订单显示预约到达时间
            if (currentOrder.getIs_appointment() == 0) {
                tvArriveTime.setVisibility(View.GONE);
            } else {
                tvArriveTime.setVisibility(View.VISIBLE);
                // appointment_time is in seconds, so it is multiplied by 1000 to give
                // milliseconds; a value of 1,700,000,000 becomes 1,700,000,000,000 ms before being
                // formatted as HH:mm relative to now.
                String str = getString(R.string.please) + DateUtils.formatRelativeDay(System.currentTimeMillis(), (long) currentOrder.getAppointment_time() * 1000, "HH:mm") + getString(R.string.arrive_at_the_appointed_place);
                tvArriveTime.setText(SpanUtils.applySpans(this, 1, R.color.app_color, str, new String[]{DateUtils.formatRelativeDay(System.currentTimeMillis(), (long) currentOrder.getAppointment_time() * 1000, "HH:mm")}));
            }
            flSlider1.setVisibility(View.VISIBLE);
            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
            llBottomPrice.setVisibility(View.GONE);
            flSlider2.setVisibility(View.GONE);
            tvArriveStartText.setText(getString(R.string.arrive_passenger_location));
        } else if (currentOrder.getStroke_status() < 110 && currentOrder.getStroke_status() >= 100) {
            headLayout.setTitle(getString(R.string.notarize_arrive));
            ivNavi.setVisibility(View.VISIBLE);

            String s = getString(R.string.queren) + getString(R.string.end_of_number) + currentOrder.getMobile().substring(7, 11) + getString(R.string.shangche);
            tvArriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, s, new String[]{getString(R.string.shangche)}));

            flSlider2.setVisibility(View.VISIBLE);
            flSlider2.removeView(sliderConfirmAboard);
            flSlider2.addView(sliderConfirmAboard);
            sliderConfirmAboard.settleToStart();
            llBottomPrice.setVisibility(View.GONE);
            flSlider1.setVisibility(View.GONE);
            tvConfirmAboardText.setText(getString(R.string.notarize_arrive));
        } else if (currentOrder.getStroke_status() < 130 && currentOrder.getStroke_status() >= 110) {
            llDestinationInfo.setVisibility(View.VISIBLE);
            flDestinationSlider.setVisibility(View.VISIBLE);
            //好友拼没有目的地时隐藏目的地信息
            if (currentOrder.getIs_friendshake() == 1 && StringUtils.isBlank(currentOrder.getDestination())) {
                llDestinationInfo.setVisibility(View.GONE);
                flDestinationSlider.setVisibility(View.GONE);
            }
            headLayout.setTitle(getString(R.string.arrive_destination));

            String s = getString(R.string.send) + getString(R.string.end_of_number) + currentOrder.getMobile().substring(7, 11) + getString(R.string.to) + currentOrder.getDestination();
            tvArriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, s, new String[]{currentOrder.getDestination()}));

            flSlider1.setVisibility(View.GONE);
            flSlider2.setVisibility(View.GONE);
            llBottomPrice.setVisibility(View.VISIBLE);
            flSlider3.removeView(sliderArriveDestination);
            flSlider3.addView(sliderArriveDestination);
            sliderArriveDestination.settleToStart();
            tvArriveDestinationText.setText(getString(R.string.arrive_destination));
        } else if (currentOrder.getStroke_status() == 130) {
            llDestinationInfo.setVisibility(View.VISIBLE);
            flDestinationSlider.setVisibility(View.VISIBLE);
            if (currentOrder.getIs_friendshake() == 1 && StringUtils.isBlank(currentOrder.getDestination())) {
                llDestinationInfo.setVisibility(View.GONE);
                flDestinationSlider.setVisibility(View.GONE);
            }
            headLayout.setTitle(getString(R.string.to_collection));
            String s = getString(R.string.xiang) + getString(R.string.end_of_number) + currentOrder.getMobile().substring(7, 11) + getString(R.string.to_collection);
            tvArriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, s, new String[]{getString(R.string.to_collection)}));
            ivNavi.setVisibility(View.GONE);
            flSlider1.setVisibility(View.VISIBLE);
            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
            llBottomPrice.setVisibility(View.GONE);
            flSlider2.setVisibility(View.GONE);
            tvArriveStartText.setText(getString(R.string.to_collection));
        } else if (currentOrder.getStroke_status() == 133) {
            llDestinationInfo.setVisibility(View.VISIBLE);
            flDestinationSlider.setVisibility(View.VISIBLE);
            if (currentOrder.getIs_friendshake() == 1 && StringUtils.isBlank(currentOrder.getDestination())) {
                llDestinationInfo.setVisibility(View.GONE);
                flDestinationSlider.setVisibility(View.GONE);
            }
            headLayout.setTitle(getString(R.string.to_evaluate));
            String s = getString(R.string.xiang) + getString(R.string.end_of_number) + currentOrder.getMobile().substring(7, 11) + getString(R.string.evaluate);
            tvArriveAddress.setText(SpanUtils.applySpans(this, 1, R.color.app_color, s, new String[]{getString(R.string.evaluate)}));
            ivNavi.setVisibility(View.GONE);
            flSlider1.setVisibility(View.VISIBLE);
            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
            llBottomPrice.setVisibility(View.GONE);
            flSlider2.setVisibility(View.GONE);
            tvArriveStartText.setText(getString(R.string.to_evaluate));
            // Contact icons stay while order_status is below 4; the message icon also needs
            // "timconfig" true and an order that is not reassigned.
            if (currentOrder.getOrder_status() < 4) {
                ivPhone.setVisibility(View.VISIBLE);
                boolean timconfig = (boolean) SpUtils.getValue(getApplicationContext(), "timconfig", false);
                ivPrivateMsg.setVisibility(timconfig && currentOrder.getIs_change() != 1 ? View.VISIBLE : View.GONE);
            } else {
                ivPhone.setVisibility(View.GONE);
                ivPrivateMsg.setVisibility(View.GONE);
            }
        } else {
            headLayout.setTitle(getString(R.string.finished));
            tvArriveAddress.setText(getString(R.string.finished));
            ivNavi.setVisibility(View.GONE);
            flSlider1.setVisibility(View.GONE);
            flSlider2.setVisibility(View.GONE);
            llBottomPrice.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.GONE);
            sliderArriveDestination.setBackgroundResource(R.color.background_gray1);
            sliderArriveDestination.setEnabled(false);
            tvArriveDestinationText.setText(getString(R.string.finished));
        }
        // After the first fix, every redraw also recalculates the route and resets the geofences
        // for the new status.
        if (!firstLocation) {
            refreshRoute();
        }
    }

    /**
     * 跳转导航
     */
    public void startNavigation() {
        ((OrderDetailPresenter) mPresenter).destroyNavi();
        if (currentOrder.getStroke_status() < 110) {
            NavigateActivity.start(this, latitude, longitude,
                    Double.parseDouble(currentOrder.getOrigin_lat()),
                    Double.parseDouble(currentOrder.getOrigin_lon()), 1, 3);
        } else if (currentOrder.getStroke_status() >= 110 && currentOrder.getStroke_status() <= 130) {
            NavigateActivity.start(this, latitude, longitude,
                    Double.parseDouble(currentOrder.getDestination_lat()),
                    Double.parseDouble(currentOrder.getDestination_lon()), 2, 4);
        }
    }

    /**
     * Shows the back button only before the pickup arrival or from status 133 on; it never hides
     * it.
     */
    public void updateHeadBack() {
        if (currentOrder != null && (currentOrder.getStroke_status() < 100 || currentOrder.getStroke_status() >= 133)) {
            headLayout.setBackVisibility(true);
        }
    }

    /**
     * The null check lets setOrders call this on every load without stacking timers. The first run
     * is immediate, then one every 30 seconds.
     */
    private void startStatusTimer() {
        if (statusTimer == null) {
            statusTimer = new Timer();
            StatusTimerTask statusTask = new StatusTimerTask();
            statusTimer.schedule(statusTask, 0, 30 * 1000);
        }
    }

    /**
     * Cancels and purges the timer and clears the field, so a later startStatusTimer can create a
     * fresh one.
     */
    private void stopStatusTimer() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }
    }


    /**
     * Checks the order socket once per second until its state is 1, then drops any queued retry
     * and sends the driver location once.
     */
    private void pushLocationWhenReady() {
        if (DriverSocketManager.getInstance().getOrderSocketState() == 1) {
            handler.removeCallbacks(retryLocationRunnable);
            sendDriverSocketUpdate();
        } else {
            if (retryLocationRunnable == null) {
                retryLocationRunnable = new Runnable() {
                    @Override
                    public void run() {
                        pushLocationWhenReady();
                    }
                };
            }
            handler.postDelayed(retryLocationRunnable, 1000);
        }
    }

    /**
     * setPackage keeps the stop broadcast inside this app.
     */
    private void sendStopBroadcast() {
        Intent intent = new Intent("cn.seldenor.bingchengdriver" + "stop");
        intent.setPackage(getBaseContext().getPackageName());
        sendBroadcast(intent);
    }


    /**
     * Sent only before boarding, that is, status below 110. It asks over the socket service
     * whether the passenger is receiving, with serviceType 2.
     */
    private void sendIsReceivingBroadcast() {
        if (currentOrder != null && currentOrder.getStroke_status() < 110) {
            GetPriceBean bean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setUid((int) SpUtils.getValue(this, "uid", 0));
            contentBean.setOrder_id(currentOrder.getOrder_id());
            contentBean.setToken((String) SpUtils.getValue(this, "token", ""));
            bean.setContent(contentBean);
            bean.setDeviceno((String) SpUtils.getValue(this, "DeviceId", ""));
            bean.setMethod("isReceiving");
            bean.setType("orderstatus");
            bean.setUid((Integer) SpUtils.getValue(this, "uid", 0));
            Intent intent = new Intent("cn.seldenor.bingchengdriver" + "socket_update");
            intent.setPackage(getPackageName());
            intent.putExtra("cn.seldenor.bingchengdriver" + "GetPriceBean", bean);
            intent.putExtra("cn.seldenor.bingchengdriver" + "serviceType", 2);
            sendBroadcast(intent);
        }
    }

    /**
     * Uses the last "lat" and "lon" saved as strings. When both are still "0", no location has
     * been saved yet, so loading is hidden and a toast is shown instead of sending.
     */
    private void sendDriverSocketUpdate() {
        String lat = (String) SpUtils.getValue(getApplicationContext(), "lat", "0");
        String lon = (String) SpUtils.getValue(getApplicationContext(), "lon", "0");
        if ("0".equals(lat) && "0".equals(lon)) {
            hideLoading();
            ToastUtils.show(getApplicationContext(), getString(R.string.failed_to_get_current_location));
        } else {
            GetPriceBean bean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setLat(Double.parseDouble(lat));
            contentBean.setLon(Double.parseDouble(lon));
            contentBean.setToken((String) SpUtils.getValue(getBaseContext(), "token", ""));
            contentBean.setUid((int) SpUtils.getValue(getBaseContext(), "uid", 0));
            bean.setContent(contentBean);
            bean.setMethod("DriverSocket");
            Intent intent = new Intent("cn.seldenor.bingchengdriver" + "socket_update");
            intent.setPackage(getBaseContext().getPackageName());
            intent.putExtra("cn.seldenor.bingchengdriver" + "GetPriceBean", bean);
            intent.putExtra("cn.seldenor.bingchengdriver" + "timer_period", 0L);
            intent.putExtra("cn.seldenor.bingchengdriver" + "serviceType", 2);
            sendBroadcast(intent);
        }
    }

    /**
     * Sent only during the ride stage, status 110 to 129, with the distance, the current fix and
     * the order id.
     */
    private void reportDistance(int distance) {
        if (currentOrder != null && currentOrder.getStroke_status() >= 110 && currentOrder.getStroke_status() < 130) {
            GetPriceBean bean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setUid((int) SpUtils.getValue(this, "uid", 0));
            contentBean.setDistance(distance);
            contentBean.setLat(latitude);
            contentBean.setLon(longitude);
            contentBean.setOrder_id(currentOrder.getOrder_id());
            contentBean.setToken((String) SpUtils.getValue(this, "token", ""));
            bean.setContent(contentBean);
            bean.setDeviceno((String) SpUtils.getValue(this, "DeviceId", ""));
            bean.setMethod("reportedLocationTwo");
            bean.setType("orderstatus");
            bean.setUid((Integer) SpUtils.getValue(this, "uid", 0));
            Intent intent = new Intent("cn.seldenor.bingchengdriver" + "socket_update");
            intent.setPackage(getPackageName());
            intent.putExtra("cn.seldenor.bingchengdriver" + "GetPriceBean", bean);
            intent.putExtra("cn.seldenor.bingchengdriver" + "serviceType", 2);
            sendBroadcast(intent);
        }
    }

    public void refreshRoute() {
        requestRoute(latitude, longitude);
    }

    /**
     * A zero coordinate pair means no fix yet, so nothing is routed. Before boarding, fence
     * order_id+"0" is rebuilt around the origin with radius 100. After boarding, both fences are
     * removed and order_id+"1" is added at the destination. For order 57 the ids are "570" and
     * "571", the ids GeofenceReceiver matches.
     */
    public void requestRoute(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return;
        }
        ((OrderDetailPresenter) mPresenter).destroyNavi();

        if (currentOrder.getStroke_status() < 110) {
            ((OrderDetailPresenter) mPresenter).initNavi();
            double originLat = Double.parseDouble(currentOrder.getOrigin_lat());
            double originLon = Double.parseDouble(currentOrder.getOrigin_lon());
            // Removing before adding keeps repeated refreshes from stacking fences with the same
            // id.
            GeoFenceManager.getInstance().removeFence(currentOrder.getOrder_id() + "0");
            GeoFenceManager.getInstance().addFence(originLat, originLon, 100, currentOrder.getOrder_id() + "0");
            ((OrderDetailPresenter) mPresenter).calculateRoute(lat, lng, originLat, originLon);
        } else {
            //好友拼没有目的地
            if (!StringUtils.isBlank(currentOrder.getDestination())) {
                ((OrderDetailPresenter) mPresenter).initNavi();
                double destLat = Double.parseDouble(currentOrder.getDestination_lat());
                double destLon = Double.parseDouble(currentOrder.getDestination_lon());
                GeoFenceManager.getInstance().removeFence(currentOrder.getOrder_id() + "0");
                GeoFenceManager.getInstance().removeFence(currentOrder.getOrder_id() + "1");
                GeoFenceManager.getInstance().addFence(destLat, destLon, 100, currentOrder.getOrder_id() + "1");
                ((OrderDetailPresenter) mPresenter).calculateRoute(lat, lng, destLat, destLon);
            }
        }
    }

    /**
     * 更新订单距离数据
     */
    public void updateDistanceText(float distance, int duration) {
        if (distanceBuilder == null) {
            distanceBuilder = new StringBuilder();
        }
        if (durationBuilder == null) {
            durationBuilder = new StringBuilder();
        }
        distanceBuilder.delete(0, distanceBuilder.length());
        durationBuilder.delete(0, durationBuilder.length());
        String dis, dur;
        if (distance >= 1000) {
            dis = DistanceUtils.toKilometers(distance, 1000.0F) + getString(R.string.kilometer);
        } else {
            dis = distance + getString(R.string.mi);
        }
        if (duration / 60 > 0) {
            dur = duration / 60 + getString(R.string.minute);
        } else {
            dur = duration + getString(R.string.miao);
        }
        if (currentOrder.getStroke_status() < 110) {
                tvDistance.setText(distanceBuilder.append(getString(R.string.distance_from_passenger_starting_point)).append(dis).toString());
        } else {
                tvDistance.setText(distanceBuilder.append(getString(R.string.from_the_end)).append(dis).toString());
        }
            tvDuration.setText(durationBuilder.append(getString(R.string.is_expected_to_drive)).append(dur).toString());
            distanceText = dis;
            durationText = dur;
            // The navigator receives the same texts, as it does from ActionReceiver's navigation
            // info updates.
            navigator.setDistanceTexts(distanceText, durationText);
            if (pendingCameraCenter) {
                pendingCameraCenter = false;
                navigator.addTracePoint(new LatLng(latitude, longitude));
            }
    }

    public AMap getAMap() {
        return aMap;
    }

    /**
     * The state argument is ignored; the marker is always drawn with state 2.
     */
    public void moveMarker(LatLng point, int state) {
        updateMarker(point, 2);
    }


    /**
     * A fix is dropped if either coordinate is exactly 0. During the ride stage every accepted fix
     * sends a distance report, and friend orders with no destination also start one Redis read
     * thread per fix.
     */
    public void updateLocation(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0) {
            this.latitude = latitude;
            this.longitude = longitude;
            if (currentOrder != null && currentOrder.getStroke_status() < 130 && currentOrder.getStroke_status() >= 110) {
                reportDistance((int) remainingDistance);

                if (currentOrder.getIs_friendshake() == 1 && StringUtils.isBlank(currentOrder.getDestination())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The lock makes this read wait for any earlier read or the close. The
                            // isDestroyed check inside it stops new reads once the activity is
                            // gone.
                            synchronized (trackLock) {
                                if (isDestroyed()) {
                                    return;
                                }
                                try {
                                    loadTrackFromRedis();
                                } catch (Exception e) {
                                    closeJedis();
                                }
                            }
                        }
                    }).start();
                }
            }
        }
    }


    /**
     * Centers the camera on the first new point at zoom 19 and draws the full accumulated path as
     * a new blue textured polyline on each call. The marker then moves over only the new points in
     * 12 seconds.
     */
    private void drawTrack(List<LatLng> allPoints, List<LatLng> newPoints) {
        lastPoint = newPoints.get(0);
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(lastPoint, 19, 0, 0)));
            aMap.addPolyline(new PolylineOptions()
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1))
                    .width(30)
                    .addAll(allPoints)
                    .color(Color.BLUE));

        }
        smoothMarker.setPoints(newPoints);
        smoothMarker.setTotalDuration(12);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.express_bus));
        smoothMarker.startSmoothMove();
    }


    /**
     * A new marker is created only for state 2. For an existing marker, state 1 tears down
     * navigation and removes it before the position is set. The camera jumps to the point at zoom
     * 17 and then animates to it.
     */
    private void updateMarker(LatLng point, int state) {
        if (positionMarker == null) {
            MarkerOptions options = new MarkerOptions();
            if (state == 2) {
                options.position(point).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker2));
                positionMarker = aMap.addMarker(options);
            }
        } else {
            if (state == 1) {
                ((OrderDetailPresenter) mPresenter).destroyNavi();
                positionMarker.remove();
            }
            positionMarker.setPosition(point);
        }
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(point, 17, 0, 0)));
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(point));
    }


    /**
     * Reloads the stroke's passengers on every resume from the saved "mStrokeId", so the list
     * refreshes after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        strokeId = (int) SpUtils.getValue(getBaseContext(), "mStrokeId", 0);
        if (strokeId != 0) {
            ((OrderDetailPresenter) mPresenter).loadPassengers(strokeId);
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
     * Each response body is parsed twice, once as a connection status and once as a price. Status
     * 200 with order_status 8, cancelled by who_cancel_order 0 or 2, starts the cancel flow.
     * Status 16 sends FORCE_OFFLINE to the driver app's explicit receiver component.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean okhttpBean) {
        hideLoading();
        if (gson == null) gson = new Gson();
        ConnectionBean connectionBean = gson.fromJson(okhttpBean.getText(), ConnectionBean.class);
        ObtainPriceBean priceBean = gson.fromJson(okhttpBean.getText(), ObtainPriceBean.class);
        if (connectionBean != null) {
            if (connectionBean.getStatus() == 200) {
                if (connectionBean.getData() != null && connectionBean.getData().getOrder_status() == 8) {
                    // The flag lets only the first matching cancel response speak and open a
                    // dialog.
                    if (!cancelDialogShown&&(connectionBean.getData().getWho_cancel_order()==0||connectionBean.getData().getWho_cancel_order()==2)) {
                        cancelDialogShown=true;
                        toast.enqueueText(getString(R.string.passenger_cancel_order_tip3));
                        int position = 0;
                        for (int i = 0; i < orders.size(); i++) {
                            if (orders.get(i).getOrder_id() == connectionBean.getData().getOrder_id()) {
                                position = i;
                                break;
                            }
                        }
                        orders.remove(position);
                        // hasMore tells the dialog whether any order is left after the removal.
                        if (orders.size() > 0) {
                            showCancelDialog(getString(R.string.passenger_cancel_order_tip2), true, connectionBean.getData().getOrder_id());
                        } else {
                            showCancelDialog(getString(R.string.passenger_cancel_order_tip2), false, connectionBean.getData().getOrder_id());
                        }
                    }
                }
            }else if (connectionBean.getStatus() == 16) {
                Intent driver_action = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                driver_action.setComponent(new ComponentName("cn.seldenor.bingchengdriver","cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(driver_action);
            }
        }
        if (priceBean != null) {
            if (priceBean.getStatus() == 200){
                if (priceBean.getData() != null){
                    price = priceBean.getData().getPrice();
                    if (!StringUtils.isBlank(price)) {
                        // The first price is shown at once. After that the counter runs from 1 to
                        // 3 and the text is rewritten at 3, then reset to 1. Responses 1, 3, 5 and
                        // so on update the text, and 2, 4, 6 only store price.
                        if (priceRefreshCount == 0) {
                            tvPrice.setText("¥"+price);
                        }
                        priceRefreshCount++;
                        if (priceRefreshCount == 3) {
                            priceRefreshCount = 1;
                            tvPrice.setText("¥"+price);
                        }
                    } else {
                        // A blank price shows the "being fetched" text; sendArriveDestination
                        // checks for empty text, not this text.
                        tvPrice.setText(getString(R.string.prices_are_being_fetched));
                    }
                }
            }else if (priceBean.getStatus() == 16) {
                Intent driver_action = new Intent("cn.seldenor.bingchengdriver.FORCE_OFFLINE");
                driver_action.setComponent(new ComponentName("cn.seldenor.bingchengdriver","cn.seldenor.bingchengdriver.receiver.ForceOfflineReceiver"));
                sendBroadcast(driver_action);
            }
        }
    }

    /**
     * Releases everything initData and setOrders started. The Redis close runs on its own thread
     * because network I/O is not allowed on the main thread, and it takes trackLock so it waits
     * for a read in progress.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navigator != null) {
            navigator.stopReceivers();
            navigator.release();
            navigator = null;
        }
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
        stopStatusTimer();
        handler.removeCallbacks(retryLocationRunnable);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (trackLock) {
                    closeJedis();
                }
            }
        }).start();
        // Tells the app's other components to stop, and clears every geofence this screen added.
        sendStopBroadcast();
        GeoFenceManager.getInstance().removeAllFences();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        WindowUtils.setActive(this, false);
        // The chat with the passenger is released and its conversation deleted, except for
        // reassigned orders, which had chat hidden.
        if (currentOrder != null && currentOrder.getIs_change() != 1) {
            ChatManager chatManager = new ChatManager();
            chatManager.release(currentOrder.getMobile());
            chatManager.deleteConversation(TIMConversationType.C2C, currentOrder.getMobile());
        }
    }

    /**
     * The system back key is ignored; the screen is left only through the finish calls in the
     * order flow.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Prefers the order that is currently in service and marks serviceFlag, which is later passed
     * to the evaluation screen. If no order is in service, the existing currentOrder's entry in the
     * reloaded list is used, and otherwise the first one is used, so data must not be empty on the
     * first load. Null data keeps the previous list.
     */
    public void setOrders(List<OrdersBean> data) {
        if (data != null) {
            orders.clear();
            orders.addAll(data);
            for (OrdersBean order : orders) {
                if (order.getIs_service() == 1) {
                    serviceFlag = 1;
                    currentOrder = order;
                    break;
                }
            }
            if (currentOrder == null) {
                currentOrder = orders.get(0);
            } else {
                for (OrdersBean order : orders) {
                    if (order.getOrder_id() == currentOrder.getOrder_id()) {
                        currentOrder = order;
                        break;
                    }
                }
            }
        }
        // The distance is restored per order id, so switching orders or reloading keeps the
        // navigator's running total.
        remainingDistance = navigator.loadDistance(Integer.toString(currentOrder.getOrder_id()));
        navigator.setProcessLocation(true);

        // Before completion, tracking runs for the order and syncs points to Redis database 3
        // under the stroke's list key. The port is 0 when the stored value is empty or not all
        // digits.
        if (currentOrder.getStroke_status() < 130) {
            navigator.setTrackingEnabled(true, Integer.toString(currentOrder.getOrder_id()));
            String redisHost = (String) SpUtils.getValue(getApplicationContext(), "redis_host", "");
            String redisPort = (String) SpUtils.getValue(getApplicationContext(), "redis_port", "");
            int redisPortInt = (TextUtils.isEmpty(redisPort) || !TextUtils.isDigitsOnly(redisPort)) ? 0 : Integer.parseInt(redisPort);
            String redisPassword = (String) SpUtils.getValue(getApplicationContext(), "redis_password", "");
            String perfix = (String) SpUtils.getValue(getApplicationContext(), "redis_perfix", "");
            String key1 = perfix + "stroke_location_" + strokeId;
            navigator.setSyncConfig(true, redisHost, redisPortInt, redisPassword, 3, key1);

            // Distance is counted only from boarding on, and onPassengerBoarded turns it on at
            // that moment.
            if (currentOrder.getStroke_status() >= 110)
                navigator.setDistanceEnabled(true);
        }
        if (currentOrder.getStroke_status() < 110 && firstLocation) {
            pendingCameraCenter = true;
        }

        // updateOrderUi runs before the back button settings below, so these settings replace what
        // it set.
        updateOrderUi();
        startStatusTimer();

        // Before the pickup arrival only appointment orders allow going back; every later stage
        // hides the button.
        if (currentOrder.getStroke_status() < 100) {
            if (currentOrder.getIs_appointment() == 1) {
                headLayout.setBackVisibility(true);
            } else {
                headLayout.setBackVisibility(false);
            }
        } else {
            headLayout.setBackVisibility(false);
        }
        // The header's right text opens the stroke order list with mode 1 for the same stroke.
        headLayout.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpressbusStrokeOrderActivity.start(ExpressbusOrderDetailActivity.this, strokeId, 1);
            }
        });
        // Only pooled orders of order type 0 push the driver location over the socket.
        if (orderType == 0 && currentOrder.getIs_pooling() == 1) {
            pushLocationWhenReady();
        }
    }

    /**
     * Modes 1, 2 and 3 reset the pickup, boarding and destination sliders; any other value resets
     * none, and onError still runs.
     */
    public void resetSlider(int sliderMode) {

        if (sliderMode == 1) {
            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
        } else if (sliderMode == 2) {
            flSlider2.removeView(sliderConfirmAboard);
            flSlider2.addView(sliderConfirmAboard);
            sliderConfirmAboard.settleToStart();
        } else if (sliderMode == 3) {
            flSlider3.removeView(sliderArriveDestination);
            flSlider3.addView(sliderArriveDestination);
            sliderArriveDestination.settleToStart();
        }
        onError();
    }

    /**
     * Same slider reset as resetSlider, followed by a toast with the given message instead of
     * onError.
     */
    public void resetSliderWithToast(int i, String message) {
        if (i == 1) {

            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
        } else if (i == 2) {
            flSlider2.removeView(sliderConfirmAboard);
            flSlider2.addView(sliderConfirmAboard);
            sliderConfirmAboard.settleToStart();
        } else if (i == 3) {
            flSlider3.removeView(sliderArriveDestination);
            flSlider3.addView(sliderArriveDestination);
            sliderArriveDestination.settleToStart();
        }
        ToastUtils.show(getBaseContext(), message);
    }

    /**
     * Starts a new track segment and stores status 100 under the stroke id. The status is set on
     * currentOrder and on its entry in orders so both stay in step before the redraw.
     */
    public void onPickupConfirmed() {
        navigator.startNewTrack();
        SpUtils.putValue(getApplicationContext(), Integer.toString(strokeId), 100);
        currentOrder.setStroke_status(100);
        orders.get(orders.indexOf(currentOrder)).setStroke_status(100);
        updateOrderUi();
    }

    /**
     * Speaks the "driver_get_on" preference text, or the default string when it is not set. Friend
     * orders reload the passengers and clear the map; other orders move to 110 locally and redraw.
     */
    public void onPassengerBoarded() {
        toast.enqueueText((String) SpUtils.getValue(getBaseContext(),"driver_get_on",
                getString(R.string.confirm_passenger_is_on_board)));
        navigator.setDistanceEnabled(true);
        navigator.startNewTrack();
        SpUtils.putValue(getApplicationContext(), Integer.toString(strokeId), 110);
        pendingCameraCenter = true;
        if (currentOrder.getIs_friendshake() == 1) {
            ((OrderDetailPresenter) mPresenter).loadPassengers(strokeId);
            if (aMap != null) {
                aMap.clear();
            }
        } else {
            currentOrder.setStroke_status(110);
            orders.get(orders.indexOf(currentOrder)).setStroke_status(110);
            updateOrderUi();
        }
    }

    /**
     * Clears the navigator's cursors and opens the bill screen for the current order.
     */
    public void onTripEnded() {
        toast.enqueueText((String) SpUtils.getValue(getBaseContext(), "driver_destination", getString(R.string.end_of_the_trip)));
        navigator.clearCursors();
        openConfirmBill();
    }

    private void openConfirmBill() {
        ExpressbusConfirmBillAty.start(this, currentOrder.getOrder_id(), strokeId);
    }

    /**
     * Finishes this screen after starting the evaluation, so the stroke continues from the
     * evaluation screen.
     */
    private void openEvaluate() {
        ExpressbusEvaluatingAty.start(this, currentOrder, strokeId,serviceFlag);
        finish();
    }

    //司机到达上车点
    private void sendArriveStartLocation() {
        if (latitude != 0 && longitude != 0) {
            if (currentOrder != null) {
                ((OrderDetailPresenter) mPresenter).reportLocation(currentOrder.getOrder_id(), latitude, longitude);
            }
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.locate_abnormal));
            flSlider1.removeView(sliderArriveStart);
            flSlider1.addView(sliderArriveStart);
            sliderArriveStart.settleToStart();
        }
    }

    //司机确认乘客上车
    private void sendConfirmAboard() {
        if (latitude != 0 && longitude != 0) {
            if (currentOrder != null) {

                ((OrderDetailPresenter) mPresenter).submitPosition(currentOrder.getOrder_id(), latitude, longitude, address);
            }
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.locate_abnormal));
            flSlider2.removeView(sliderConfirmAboard);
            flSlider2.addView(sliderConfirmAboard);
            sliderConfirmAboard.settleToStart();
        }
    }
    //司机达目的地

    private void sendArriveDestination() {
        if (latitude != 0 && longitude != 0) {
            // The price text stays empty until the first price response, so arrival is blocked
            // until a price has been shown.
            if (TextUtils.isEmpty(tvPrice.getText().toString())) {
                ToastUtils.show(getApplicationContext(), getString(R.string.getting_the_price));
                flSlider3.removeView(sliderArriveDestination);
                flSlider3.addView(sliderArriveDestination);
                sliderArriveDestination.settleToStart();
            } else if (currentOrder != null) {
                // The navigator's total distance replaces the remaining distance for the final
                // report before the request is sent.
                remainingDistance = navigator.getTotalDistance();
                reportDistance((int) remainingDistance);
                if (currentOrder.getIs_pooling() == 0) {
                    ((OrderDetailPresenter) mPresenter).submitRequest(latitude, longitude, currentOrder.getOrder_id(), address);
                } else {
                    ((OrderDetailPresenter) mPresenter).submitRequest(latitude, longitude, currentOrder.getOrder_id(), address);
                }
            }
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.getting_location));
            flSlider3.removeView(sliderArriveDestination);
            flSlider3.addView(sliderArriveDestination);
            sliderArriveDestination.settleToStart();
        }
    }

    /**
     * Request 1 either switches to the returned order or removes the cancelled one. Request 2
     * drops the current order and moves to the first remaining one, or opens the completion screen
     * when it was the last. Requests 3 and 4 are the values startNavigation passes for the pickup
     * and destination legs, and both rebuild the route one second later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A missing "cancelOrderId" extra, read as -1, means an order was picked rather than
            // cancelled.
            if (data.getIntExtra("cancelOrderId", -1) == -1) {
                int orderId = ((OrdersBean) data.getSerializableExtra("order")).getOrder_id();
                int position = 0;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_id() == orderId) {
                        position = i;
                        break;
                    }
                }
                currentOrder = orders.get(position);
                updateOrderUi();
            } else {
                removeOrder(data.getIntExtra("cancelOrderId", -1));
            }
        } else if (requestCode == 2) {
            if (orders.size() > 1) {
                int position = 0;
                for (int i = 0; i < orders.size(); i++) {
                    if (orders.get(i).getOrder_id() == currentOrder.getOrder_id()) {
                        position = i;
                        break;
                    }
                }
                orders.remove(position);
                currentOrder = orders.get(0);
                updateOrderUi();
            } else {
                ExpressbusOrderCompleteActivity.start(this, strokeId);
                finish();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The one-second delay gives the navigation screen time to close before the
            // presenter's navigation is started again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OrderDetailPresenter) mPresenter).initNavi();
                    ((OrderDetailPresenter) mPresenter).calculateRoute(latitude, longitude,
                            Double.parseDouble(currentOrder.getOrigin_lat()),
                            Double.parseDouble(currentOrder.getOrigin_lon()));
                }
            }, 1000);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OrderDetailPresenter) mPresenter).initNavi();
                    ((OrderDetailPresenter) mPresenter).calculateRoute(latitude, longitude,
                            Double.parseDouble(currentOrder.getDestination_lat()),
                            Double.parseDouble(currentOrder.getDestination_lon()));
                }
            }, 1000);
        }
    }

    /**
     * Speaks a geofence alert when the fence id and the current order's status agree. Origin fence
     * "0" speaks below 100 and from 100 to 109, destination fence "1" speaks from 100 to 129, and
     * the fence is then removed so it fires once.
     */
    private class GeofenceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.location.apis.geofencedemo.broadcast")) {
                Bundle bundle = intent.getExtras();
                bundle.getInt("event");
                String customId = bundle.getString("customId");
                bundle.getString("fenceid");
                GeoFence fence = bundle.getParcelable("fence");
                if ((currentOrder.getOrder_id() + "0").equals(customId) && currentOrder.getStroke_status() < 100) {
                    ((OrderDetailPresenter) mPresenter).speak(getString(R.string.aboutToArriveOrigin));
                } else if ((currentOrder.getOrder_id() + "0").equals(customId) && currentOrder.getStroke_status() >= 100 && currentOrder.getStroke_status() < 110) {
                    ((OrderDetailPresenter) mPresenter).speak(getString(R.string.aboutToShangche));
                } else if ((currentOrder.getOrder_id() + "1").equals(customId) && currentOrder.getStroke_status() >= 100 && currentOrder.getStroke_status() < 130) {
                    ((OrderDetailPresenter) mPresenter).speak(getString(R.string.aboutToArriveDestination));
                }

                GeoFenceManager.getInstance().removeFence(fence);
            } else if (intent.getAction().equals("cn.seldenor.bingchengdriver.EXPRESSNUS_CONTINUE")) {
                // With one order left, the stroke is done and the completion screen replaces this
                // one. Otherwise the current order is dropped and the first remaining order
                // becomes current.
                if (orders.size() == 1) {
                    ExpressbusOrderCompleteActivity.start(ExpressbusOrderDetailActivity.this, strokeId);
                    finish();
                } else {
                    int position = 0;
                    for (int i = 0; i < orders.size(); i++) {
                        if (orders.get(i).getOrder_id() == currentOrder.getOrder_id()) {
                            position = i;
                            break;
                        }
                    }
                    orders.remove(position);

                    currentOrder = orders.get(0);
                    // The slider for the next order's stage is reset before updateOrderUi redraws
                    // the screen.
                    if (currentOrder.getStroke_status() < 100) {
                        flSlider1.removeView(sliderArriveStart);
                        flSlider1.addView(sliderArriveStart);
                        sliderArriveStart.settleToStart();
                    } else if (currentOrder.getStroke_status() < 110 && currentOrder.getStroke_status() >= 100) {
                        flSlider2.removeView(sliderConfirmAboard);
                        flSlider2.addView(sliderConfirmAboard);
                        sliderArriveStart.settleToStart();
                    } else if (currentOrder.getStroke_status() < 130 && currentOrder.getStroke_status() >= 110) {
                        flSlider3.removeView(sliderArriveDestination);
                        flSlider3.addView(sliderArriveDestination);
                        sliderArriveStart.settleToStart();
                    } else if (currentOrder.getStroke_status() == 130) {
                        flSlider1.removeView(sliderArriveStart);
                        flSlider1.addView(sliderArriveStart);
                        sliderArriveStart.settleToStart();
                    } else if (currentOrder.getStroke_status() == 133) {
                        flSlider1.removeView(sliderArriveStart);
                        flSlider1.addView(sliderArriveStart);
                        sliderArriveStart.settleToStart();
                    }
                    updateOrderUi();
                }
            }
        }
    }

    /**
     * Connectivity changes reload passengers once the network is back. Navigation info updates
     * pass their distance and duration texts to the navigator. REQUEST_FIRM_BILL resets the first
     * slider and redraws.
     */
    protected class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (LocationTracker.isNetworkAvailable()) {
                    ((OrderDetailPresenter) mPresenter).loadPassengers(strokeId);
                }
            } else if (intent.getAction().equals("cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE")) {
                distanceText = intent.getStringExtra("distance");
                durationText = intent.getStringExtra("duration");
                navigator.setDistanceTexts(distanceText, durationText);
            } else if (intent.getAction().equals("REQUEST_FIRM_BILL")) {
                flSlider1.removeView(sliderArriveStart);
                flSlider1.addView(sliderArriveStart);
                sliderArriveStart.settleToStart();
                updateOrderUi();
            }
        }
    }
}
