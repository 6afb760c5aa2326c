package cn.seldenor.ezcx.expressbus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.greendao.GreenDaoManager;
import cn.seldenor.ezcx.client.apublic.greendao.entity.GDLocationLatLng;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationHelperService;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.SlideLockView;
import cn.seldenor.ezcx.expressbus.adapter.ExpressbusListAdapter;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusAwaitEvaluateAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConfirmBillAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluateFinishAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluatingAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderFinishActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusPriceDetailAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusStrokeOrderActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.Order;
import standin.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpressTripTest {
    private static final double LAT = 30.274, LON = 120.155;

    private final PlatformServer platform = Platform.server();
    private final Context context = ContextApplication.getContext();
    private Driver driver;

    @Before
    public void signIn() throws Exception {
        driver = Platform.signedIn();
        SpUtils.putValue(context, "uid", driver.id);
        SpUtils.putValue(context, "token", driver.token);
        ConfigService config = Robolectric.buildIntentService(ConfigService.class).create().get();
        java.lang.reflect.Method handle = ConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(config, new Intent());
        await(() -> (Boolean) SpUtils.getValue(context, "system_config", false));
        // What MainActivity does on opening: socket states and the location service.
        DriverSocketManager.getInstance().register(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId("imsi-" + driver.id);
        // The keep-alive sound the location service loops.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
                + cn.seldenor.ezcx.client.apublic.R.raw.novoice), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // The keep-alive helper the location service binds to.
        LocationHelperService helper = Robolectric.buildService(LocationHelperService.class).get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, LocationHelperService.class), helper.onBind(new Intent()));
        fix(LAT, LON);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    private static void fix(double lat, double lon) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        AMapLocationClient.setMockLocation(l);
    }

    /** An order placed near the driver and given to him: the dispatch the grab would open. */
    private Order taken() {
        return taken("西湖文化广场");
    }

    private Order taken(String start) {
        int id = platform.placeOrder(2, LAT + 0.005, LON + 0.005, start, "杭州东站");
        return platform.state().assign(id, driver.id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        Class<? extends Activity> c = shadowOf(intent).getIntentClass().asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(c, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Platform.await with the clock going on, so the location service keeps delivering fixes. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Platform.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    /** The points the app stored for the order's track (greenDAO). */
    private List<GDLocationLatLng> points(Order o) {
        return GreenDaoManager.getInstance(context).queryLocations(Integer.toString(o.id), 0, Long.MAX_VALUE);
    }

    /** Drags the slider's knob to the far end, as a driver does. */
    private static void slide(SlideLockView slider) {
        View knob = slider.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = knob.getTop() + 5, x = knob.getLeft() + 5;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * slider.getWidth() / 10f, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + slider.getWidth(), y, 0));
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aTakenOrderIsDrivenThroughToTheRating() throws Exception {
        Order o = taken();
        ExpressbusOrderDetailActivity detail = open(new Intent(context, ExpressbusOrderDetailActivity.class)
                .putExtra("strokeId", o.strokeId));
        // The pickup is routed on the map once a fix and the socket are there.
        await(() -> DriverSocketManager.getInstance().getState() == 1);
        MapView map = detail.findViewById(R.id.map);
        await(() -> !map.getMap().getPolylines().isEmpty());
        assertEquals("西湖文化广场", text(detail, R.id.tv_start));
        assertTrue(text(detail, R.id.tv_arrive_address).contains("西湖文化广场"));

        slide(detail.findViewById(R.id.tv_arrive_start_location));
        await(() -> o.strokeStatus == Order.STROKE_AT_ORIGIN
                && detail.findViewById(R.id.fl_slv2).getVisibility() == View.VISIBLE);

        slide(detail.findViewById(R.id.tv_confirm_aboard));
        await(() -> o.strokeStatus == Order.STROKE_ON_BOARD);
        // On the way the app reports the distance; the socket answers with the running price.
        // The car moves slowly (the tracker drops jumps faster than 40 m/s) until it stored 15 points.
        final int[] step = {0};
        await(() -> {
            step[0]++;
            fix(LAT + step[0] * 0.000001, LON + step[0] * 0.000001);
            return points(o).size() >= 15;
        });
        await(() -> text(detail, R.id.tv_price).startsWith("¥"));
        assertTrue(o.distanceDriven > 0);
        // The device's track gathering hands the track service the points the app stored on the way.
        for (GDLocationLatLng p : points(o)) {
            com.amap.api.track.a_2.storePoint(5016L, "imsi-" + driver.id, p.getLatitude(), p.getLongitude(), p.getLocationTime());
        }

        slide(detail.findViewById(R.id.tv_arrive_destination));
        await(() -> o.strokeStatus == Order.STROKE_AT_DESTINATION);
        ExpressbusConfirmBillAty bill = open(Platform.nextScreen(detail));
        await(() -> text(bill, R.id.tv_cancel_desc).length() > 0);
        ((EditText) bill.findViewById(R.id.et_parking_fee)).setText("5");
        bill.findViewById(R.id.tv_commit).performClick();
        await(() -> o.strokeStatus == Order.STROKE_TO_EVALUATE);
        assertEquals(5.0, o.parkingFee, 0);

        ExpressbusAwaitEvaluateAty await = open(Platform.nextScreen(bill));
        await.findViewById(R.id.route_detailed).performClick();
        ExpressbusPriceDetailAty prices = open(Platform.nextScreen(await));
        await(() -> text(prices, R.id.parking_fee).equals("5.00"));
        await.findViewById(R.id.btn_evaluate_commit).performClick();

        ExpressbusEvaluatingAty rate = open(Platform.nextScreen(await));
        RecyclerView tags = rate.findViewById(R.id.rv_evaluating);
        await(() -> tags.getChildCount() == 6);
        tap(tags, tags.getChildAt(1));
        tap(tags, tags.getChildAt(5));
        rate.findViewById(R.id.btn_evaluate_commit).performClick();
        await(() -> o.strokeStatus == Order.STROKE_DONE);
        assertEquals(5, o.driverRank);
        assertEquals(rate.getString(R.string.evaluating_content_two) + "," + rate.getString(R.string.evaluating_content_six), o.driverLabel);

        ExpressbusEvaluateFinishAty done = open(Platform.nextScreen(rate));
        await(() -> text(done, R.id.iv_name).length() > 0);
        done.findViewById(R.id.tv_right).performClick();
        Intent trackIntent = Platform.nextScreen(done);
        ExpressbusOrderFinishActivity replay = open(trackIntent);
        MapView replayMap = replay.findViewById(R.id.map);
        await(() -> replayMap.getMap().getPolylines().size() == 1);
        assertTrue(text(replay, R.id.tv_distance).length() > 0);
    }

    private static void tap(View parent, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The stroke list's row of the passenger who starts at this place. */
    private static View row(Activity list, String start) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rv_order);
        final View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (start.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_start)).getText().toString())) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theStrokeListPicksFirstStopsCarpoolingAndCancelsWithAReason() throws Exception {
        Order a = taken("西湖文化广场");
        Order b = taken("武林广场");
        assertEquals(a.strokeId, b.strokeId);
        ExpressbusOrderDetailActivity detail = open(new Intent(context, ExpressbusOrderDetailActivity.class)
                .putExtra("strokeId", a.strokeId));
        await(() -> text(detail, R.id.tv_start).equals("西湖文化广场"));

        // "Pick this one up first": the platform serves him now and the trip screen switches to him.
        detail.findViewById(R.id.tv_right).performClick();
        Intent listIntent = Platform.nextScreen(detail);
        ExpressbusStrokeOrderActivity list = open(listIntent);
        row(list, "武林广场").findViewById(R.id.tv_pick_up_first).performClick();
        await(list::isFinishing);
        assertEquals(1, b.isService);
        shadowOf(detail).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("武林广场", text(detail, R.id.tv_start));

        // Stop carpooling.
        detail.findViewById(R.id.tv_right).performClick();
        listIntent = Platform.nextScreen(detail);
        ExpressbusStrokeOrderActivity list2 = open(listIntent);
        row(list2, "西湖文化广场");
        list2.findViewById(R.id.tv_stop_carpooling).performClick();
        await(() -> text(list2, R.id.tv_stop_carpooling).equals(list2.getString(R.string.continue_carpooling)));
        assertEquals(0, driver.carpoolingSwitch);

        // Cancel the other passenger: confirm, give a reason; the list hands the cancel to the trip screen.
        row(list2, "西湖文化广场").findViewById(R.id.tv_cancel_order).performClick();
        Intent confirmIntent = Platform.nextScreen(list2);
        Activity confirm = open(confirmIntent);
        confirm.findViewById(R.id.btn_cancel_commit).performClick();
        Intent reasonIntent = Platform.nextScreen(confirm);
        assertTrue((reasonIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity reason = open(reasonIntent);
        ((RadioButton) reason.findViewById(R.id.rb_reason_two)).setChecked(true);
        reason.findViewById(R.id.tv_commit).performClick();
        await(reason::isFinishing);
        assertEquals(Order.ORDER_CANCELLED, a.orderStatus);
        assertEquals(reason.getString(R.string.trip_reason_passenger_not_found), a.cancelRemark);
        assertEquals(Activity.RESULT_OK, shadowOf(reason).getResultCode());
        shadowOf(list2).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertEquals(a.id, shadowOf(list2).getResultIntent().getIntExtra("cancelOrderId", 0));
        shadowOf(detail).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list2).getResultIntent());
        assertEquals("武林广场", text(detail, R.id.tv_start));
    }

    @Test
    public void aGrabRowSendsItsOwnOrderType() {
        ExpressbusListBean.DataBean.OrdersBean now = new ExpressbusListBean.DataBean.OrdersBean();
        now.setOrder_id(1);
        now.setMobile("13900001111");
        now.setAppointment_time("1700000000");
        ExpressbusListBean.DataBean.OrdersBean later = new ExpressbusListBean.DataBean.OrdersBean();
        later.setOrder_id(2);
        later.setIs_appointment(1);
        later.setMobile("13900002222");
        later.setAppointment_time("1700003600");
        ExpressbusListAdapter adapter = new ExpressbusListAdapter(context, java.util.Arrays.asList(now, later),
                R.layout.expressbus_item_expressbus_list);
        final String[] sent = new String[1];
        adapter.setOnGrabOrderListener((id, type) -> sent[0] = id + type);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(context));
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 1);
        first.itemView.findViewById(R.id.hhhh).performClick();
        assertEquals("1" + context.getString(R.string.real_time_order), sent[0]);
    }
}
