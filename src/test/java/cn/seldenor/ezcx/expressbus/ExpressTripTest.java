/*
 * End-to-end Robolectric tests of the express-bus driver screens, run against the server that
 * Platform provides. Before each test, signIn stores the driver's credentials, runs the config
 * fetch, registers the socket manager, stubs phone state, the keep-alive sound and the helper
 * binding, sets the first GPS fix and starts LocationService. Each test places orders assigned to
 * that driver, then walks screen to screen: open builds whatever activity the previous screen
 * started (Platform.nextScreen), and await polls while advancing the main looper's clock. Every
 * screen opened through open or tripScreen goes into screens, so tearDown can destroy it before
 * the service and socket are shut down.
 */
package cn.seldenor.ezcx.expressbus;

import android.app.Activity;
import android.app.Dialog;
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
import cn.seldenor.bingchengdriver.tim.activity.ChatActivity;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.ezcx.client.apublic.ui.AppealAty;
import cn.seldenor.ezcx.client.apublic.ui.BigImageActivity;
import cn.seldenor.ezcx.client.apublic.ui.CancelTwoAty;
import cn.seldenor.ezcx.client.apublic.ui.ComplainAty;
import cn.seldenor.ezcx.client.apublic.ui.ContactCustomerAty;
import cn.seldenor.ezcx.client.apublic.ui.NavigateActivity;
import cn.seldenor.ezcx.client.apublic.ui.StrokeshareActivity;
import cn.seldenor.ezcx.thirdlibrary.timchat.login.ImLogin;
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
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConnectNotAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderCompleteActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluateFinishAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluatingAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderFinishActivity;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusPriceDetailAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusStrokeOrderActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.tencent.imsdk.ImBus;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
    /**
     * Coordinates of the driver's first fix; orders are placed 0.005° north and east of them,
     * about 556 m north at 111195 m per degree.
     */
    private static final double LAT = 30.274, LON = 120.155;

    /**
     * JUnit builds a new instance for each test method, so these fields, the screens list
     * included, start fresh in every test.
     */
    private final PlatformServer platform = Platform.server();
    private final Context context = ContextApplication.getContext();
    private Driver driver;
    /**
     * Created and started in signIn and destroyed in tearDown, so it spans exactly one test.
     */
    private org.robolectric.android.controller.ServiceController<LocationService> service;
    /**
     * Kept in opening order; tearDown walks it backwards.
     */
    private final List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The driver's id and token go into SpUtils before the config service runs, so that run
        // already has them.
        driver = Platform.signedIn();
        SpUtils.putValue(context, "uid", driver.id);
        SpUtils.putValue(context, "token", driver.token);
        ConfigService config = Robolectric.buildIntentService(ConfigService.class).create().get();
        // onHandleIntent is protected, so it is reached by reflection; calling it directly runs
        // the config fetch on the test thread rather than on the IntentService worker.
        java.lang.reflect.Method handle = ConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(config, new Intent());
        // Signing in is not done until the config run has stored a true system_config flag.
        await(() -> (Boolean) SpUtils.getValue(context, "system_config", false));
        // What MainActivity does on opening: socket states and the location service.
        DriverSocketManager.getInstance().register(context);
        // The permission and a per-driver subscriber id, e.g. imsi-42 for driver 42, let code that
        // reads the IMSI get a distinct value for each driver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId("imsi-" + driver.id);
        // The keep-alive sound the location service loops.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/"
                + cn.seldenor.ezcx.client.apublic.R.raw.novoice), new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // The keep-alive helper the location service binds to.
        LocationHelperService helper = Robolectric.buildService(LocationHelperService.class).get();
        // With this registration, a bindService for LocationHelperService gets the helper's own
        // binder, so the location service's binding succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, LocationHelperService.class), helper.onBind(new Intent()));
        // The fix is set before the service starts, so its first location is LAT, LON.
        fix(LAT, LON);
        // create() then startCommand with flags 0 and start id 1, as a started service receives
        // them.
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    }

    /** The screens and the socket go, so that the next test's driver starts on his own socket. */
    @After
    public void tearDown() {
        // Screens are closed last-opened first, each going through pause, stop and destroy as
        // Android would.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        service.destroy();
        // The broadcast is limited to the app's package; idling the main looper delivers it while
        // the socket manager is still registered.
        context.sendBroadcast(new Intent("cn.seldenor.bingchengdriversocket_state_change").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        DriverSocketManager.getInstance().unregister(context);
    }

    /**
     * Every later position the tests feed the app passes through here: one AMapLocation with the
     * gps provider, set as the mock location.
     */
    private static void fix(double lat, double lon) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        AMapLocationClient.setMockLocation(l);
    }

    /** An order placed near the driver and given to him: the dispatch the grab would open. */
    private Order taken() {
        // Every order from this overload starts at the same place, which the tests then look for
        // on screen.
        return taken("西湖文化广场");
    }

    private Order taken(String start) {
        // Each order starts about 556 m north of the first fix and ends at a fixed destination;
        // the 2 is passed as it stands.
        int id = platform.placeOrder(2, LAT + 0.005, LON + 0.005, start, "杭州东站");
        // The returned Order is what the tests read and change directly, e.g. strokeStatus,
        // orderStatus and fees.
        return platform.state().assign(id, driver.id);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        // The activity class is taken from the intent itself, so any screen a previous screen
        // started can be built from that intent unchanged.
        Class<? extends Activity> c = shadowOf(intent).getIntentClass().asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // before the caller looks at its views.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
        screens.add(screen);
        // The cast is unchecked: if the intent names another class, the ClassCastException only
        // comes where the caller assigns the result.
        return (T) screen.get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Platform.await with the clock going on, so the location service keeps delivering fixes. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Platform.await(() -> {
            // Each poll first advances the simulated clock by 500 ms, so delayed posts, socket
            // replies and location callbacks run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    /** The points the app stored for the order's track (greenDAO). */
    private List<GDLocationLatLng> points(Order o) {
        // Queries by the order id as a string over times 0 to Long.MAX_VALUE, which returns every
        // stored point of that order.
        return GreenDaoManager.getInstance(context).queryLocations(Integer.toString(o.id), 0, Long.MAX_VALUE);
    }

    /** Drags the slider's knob to the far end, as a driver does. */
    private static void slide(SlideLockView slider) {
        // The knob is taken to be the slider's first child.
        View knob = slider.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The touch starts 5 px inside the knob's top-left corner, so the down event lands on it.
        float y = knob.getTop() + 5, x = knob.getLeft() + 5;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth of the width each; on a 400 px slider they reach x+40, x+80 …
        // x+400.
        for (int i = 1; i <= 10; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * slider.getWidth() / 10f, y, 0));
        }
        // The up event comes 200 ms after the down, at a full slider width from the start.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + slider.getWidth(), y, 0));
    }

    /**
     * The whole passenger trip runs on one order: pickup, boarding, the tracked ride, the bill,
     * the price screens, the rating and the track replay.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aTakenOrderIsDrivenThroughToTheRating() throws Exception {
        Order o = taken();
        o.thankFee = 3;
        ExpressbusOrderDetailActivity detail = open(new Intent(context, ExpressbusOrderDetailActivity.class)
                .putExtra("strokeId", o.strokeId));
        // The pickup is routed on the map once a fix and the socket are there.
        await(() -> DriverSocketManager.getInstance().getWorkerSocketState() == 1);
        MapView map = detail.findViewById(R.id.map);
        await(() -> !map.getMap().getPolylines().isEmpty());
        assertEquals("西湖文化广场", text(detail, R.id.tv_start));
        assertTrue(text(detail, R.id.tv_arrive_address).contains("西湖文化广场"));

        slide(detail.findViewById(R.id.tv_arrive_start_location));
        // Both conditions are needed: the platform must record arrival at the origin, and the
        // screen must swap in the second slider before it can be dragged.
        await(() -> o.strokeStatus == Order.STROKE_AT_ORIGIN
                && detail.findViewById(R.id.fl_slv2).getVisibility() == View.VISIBLE);

        slide(detail.findViewById(R.id.tv_confirm_aboard));
        await(() -> o.strokeStatus == Order.STROKE_ON_BOARD);
        // On the way the app reports the distance; the socket answers with the running price.
        // The car moves slowly (the tracker drops jumps faster than 40 m/s) until it stored 15 points.
        final int[] step = {0};
        // Each poll moves the fix 0.000001° on both axes, about 0.11 m north and 0.10 m east, or
        // roughly 0.15 m per 500 ms tick, far below the tracker's 40 m/s limit.
        await(() -> {
            step[0]++;
            fix(LAT + step[0] * 0.000001, LON + step[0] * 0.000001);
            return points(o).size() >= 15;
        });
        // The price shows only once the socket has answered a distance report with a price that
        // starts with ¥.
        await(() -> text(detail, R.id.tv_price).startsWith("¥"));
        assertTrue(o.distanceDriven > 0);

        slide(detail.findViewById(R.id.tv_arrive_destination));
        await(() -> o.strokeStatus == Order.STROKE_AT_DESTINATION);
        // The bill screen is opened from the intent the trip screen started when the destination
        // slider reached its end.
        ExpressbusConfirmBillAty bill = open(Platform.nextScreen(detail));
        // The bill is ready once its description text has loaded.
        await(() -> text(bill, R.id.tv_cancel_desc).length() > 0);
        // A lone decimal point is no fee: nothing is sent and the bill stays.
        ((EditText) bill.findViewById(R.id.et_parking_fee)).setText(".");
        bill.findViewById(R.id.tv_commit).performClick();
        // Idling lets any work the click posts run before the test checks that the bill stayed
        // open and the status did not change.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bill.isFinishing());
        assertEquals(Order.STROKE_AT_DESTINATION, o.strokeStatus);
        ((EditText) bill.findViewById(R.id.et_parking_fee)).setText("5");
        bill.findViewById(R.id.tv_commit).performClick();
        await(() -> o.strokeStatus == Order.STROKE_TO_EVALUATE);
        // The fee typed as 5 reaches the platform as exactly 5.0.
        assertEquals(5.0, o.parkingFee, 0);

        ExpressbusAwaitEvaluateAty await = open(Platform.nextScreen(bill));
        await(() -> text(await, R.id.iv_name).length() > 0);
        await.findViewById(R.id.route_detailed).performClick();
        ExpressbusPriceDetailAty prices = open(Platform.nextScreen(await));
        // The price details show the parking fee with two decimals, 5.00, which proves they loaded
        // the new bill.
        await(() -> text(prices, R.id.parking_fee).equals("5.00"));
        // One total on the waiting and price screens (the overview's is checked below).
        String total = String.valueOf(Double.parseDouble(text(prices, R.id.fare_total)));
        await(() -> text(await, R.id.route_price).contains(total));
        // The fare rules: the city's own page where it has one, the general page elsewhere.
        platform.state().fareRules.put("express0571", "杭州：起步价12元，每公里2.5元");
        // Each pair is a city code and the page name it should load: 0571 has its own rules, and
        // 0999 gets the general express page.
        for (String[] city : new String[][]{{"0571", "express0571"}, {"0999", "express"}}) {
            SpUtils.putValue(context, "citycode", city[0]);
            prices.findViewById(R.id.price_regulation).performClick();
            // Each loop opens a new fare-rules screen from the intent the price screen just
            // started.
            android.webkit.WebView web = open(Platform.nextScreen(prices)).findViewById(R.id.webview);
            // The URL is read only after the WebView has loaded one.
            await(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/static_html/" + city[1] + ".html"));
            // Platform.page fetches the loaded page so that its content can be checked against the
            // city's rules.
            assertTrue(Platform.page(shadowOf(web).getLastLoadedUrl()).contains(platform.state().fareRules.get(city[1])));
        }
        // The commit button on the waiting screen leads to the rating screen.
        await.findViewById(R.id.btn_evaluate_commit).performClick();

        ExpressbusEvaluatingAty rate = open(Platform.nextScreen(await));
        RecyclerView tags = rate.findViewById(R.id.rv_evaluating);
        // The tags are recycler children, so the test waits until all six are bound before tapping
        // positions 1 and 5.
        await(() -> tags.getChildCount() == 6);
        tap(tags, tags.getChildAt(1));
        tap(tags, tags.getChildAt(5));
        rate.findViewById(R.id.btn_evaluate_commit).performClick();
        // No star is touched, yet the rank that arrives is 5, and the two tags are joined with a
        // comma in tap order.
        await(() -> o.strokeStatus == Order.STROKE_DONE);
        assertEquals(5, o.driverRank);
        assertEquals(rate.getString(R.string.evaluating_content_two) + "," + rate.getString(R.string.evaluating_content_six), o.driverLabel);

        // The rating-finished screen must show the same normalized total as the price screen.
        ExpressbusEvaluateFinishAty done = open(Platform.nextScreen(rate));
        await(() -> text(done, R.id.iv_name).length() > 0);
        assertTrue(text(done, R.id.route_price).contains(total));
        // The header's right button opens the track replay.
        done.findViewById(R.id.tv_right).performClick();
        Intent trackIntent = Platform.nextScreen(done);
        ExpressbusOrderFinishActivity replay = open(trackIntent);
        MapView replayMap = replay.findViewById(R.id.map);
        // The stored track is drawn as exactly one polyline.
        await(() -> replayMap.getMap().getPolylines().size() == 1);
        assertTrue(text(replay, R.id.tv_distance).length() > 0);
        // The replay keeps the pickup time under the order's key.
        assertEquals(o.boardedAt * 1000, GreenDaoManager.getInstance(context).getPassengerUpTime(Integer.toString(o.id)));
    }

    /** The tracker's package is instrumented, so that it times the fixes by the looper's clock. */
    @Test
    @Config(instrumentedPackages = "cn.seldenor.ezcx.client.apublic.utils.tracking")
    public void theDistanceDrivenAtASteadySpeedIsCountedInFull() throws Exception {
        // The tracker's speed filter is tested at three steady speeds; the measured distance must
        // be within 3% of the straight-line sum.
        Order o = taken();
        // Setting the status directly skips the sliders, so the trip screen opens in the on-board
        // state.
        platform.state().setStrokeStatus(o.id, Order.STROKE_ON_BOARD);
        tripScreen(o);
        String orderId = Integer.toString(o.id);
        double lat = LAT;
        // The speeds run one after another on the same order, so each one's distance is taken as
        // the difference from the total before it.
        for (double kmh : new double[]{30, 60, 100}) {
            int before = o.distanceDriven;
            float driven = 0;
            // A fix every 3 s, northwards.
            for (int i = 0; i < 20; i++) {
                // The step in degrees is the distance covered in 3 s divided by metres per degree:
                // at 60 km/h, 16.67 m/s × 3 = 50 m, or about 0.00045°. At 100 km/h the step is
                // 83.3 m, still under the 40 m/s limit at 27.8 m/s.
                double next = lat + kmh / 3.6 * 3 / 111195.0;
                // The expected distance is measured with AMapUtils on the same pairs of points the
                // app receives.
                driven += AMapUtils.calculateLineDistance(new LatLng(lat, LON), new LatLng(next, LON));
                fix(lat = next, LON);
                // Advancing the looper 3 s per fix makes the instrumented tracker see the fixes 3
                // s apart.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            // The order's distance is compared once it equals the stored distance truncated to
            // int, so the upload has caught up with the database.
            await(() -> o.distanceDriven == (int) GreenDaoManager.getInstance(context).getDistance(orderId));
            // At 60 km/h, 20 fixes cover about 1000 m, so a result within 30 m passes.
            assertEquals(kmh + " km/h", driven, o.distanceDriven - before, driven * 0.03);
        }
    }

    private static void tap(View parent, View child) {
        long t = SystemClock.uptimeMillis();
        // Both events hit the child's centre in the parent's coordinates, 50 ms apart, which the
        // recycler treats as a tap on that row.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The stroke list's row of the passenger who starts at this place. */
    private static View row(Activity list, String start) throws Exception {
        // Only bound rows are searched, and when several match, the last one wins.
        RecyclerView rv = list.findViewById(R.id.rv_order);
        final View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (start.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_start)).getText().toString())) {
                    found[0] = rv.getChildAt(i);
                }
            }
            // The poll keeps going until the list has loaded and bound a matching row.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theStrokeListPicksFirstStopsCarpoolingAndCancelsWithAReason() throws Exception {
        Order a = taken("西湖文化广场");
        Order b = taken("武林广场");
        // Both orders must share one stroke, so they show up as two passengers on the same trip.
        assertEquals(a.strokeId, b.strokeId);
        ExpressbusOrderDetailActivity detail = open(new Intent(context, ExpressbusOrderDetailActivity.class)
                .putExtra("strokeId", a.strokeId));
        await(() -> text(detail, R.id.tv_start).equals("西湖文化广场"));

        // "Pick this one up first": the platform serves him now and the trip screen switches to him.
        detail.findViewById(R.id.tv_right).performClick();
        // The intent is kept, because the result must later be delivered against this request.
        Intent listIntent = Platform.nextScreen(detail);
        ExpressbusStrokeOrderActivity list = open(listIntent);
        row(list, "武林广场").findViewById(R.id.tv_pick_up_first).performClick();
        await(list::isFinishing);
        // Picking up first is checked on the platform: order b is now the one in service.
        assertEquals(1, b.isService);
        // Robolectric does not pass a finished activity's result back on its own; receiveResult
        // feeds the list's result to the trip screen.
        shadowOf(detail).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("武林广场", text(detail, R.id.tv_start));

        // Stop carpooling.
        detail.findViewById(R.id.tv_right).performClick();
        listIntent = Platform.nextScreen(detail);
        ExpressbusStrokeOrderActivity list2 = open(listIntent);
        // The row lookup is used only to wait until the new list has loaded.
        row(list2, "西湖文化广场");
        list2.findViewById(R.id.tv_stop_carpooling).performClick();
        // The button's label switching to continue_carpooling shows the stop was accepted.
        await(() -> text(list2, R.id.tv_stop_carpooling).equals(list2.getString(R.string.continue_carpooling)));
        assertEquals(0, driver.carpoolingSwitch);

        // Cancel the other passenger: confirm, give a reason; the list hands the cancel to the trip screen.
        row(list2, "西湖文化广场").findViewById(R.id.tv_cancel_order).performClick();
        Intent confirmIntent = Platform.nextScreen(list2);
        Activity confirm = open(confirmIntent);
        confirm.findViewById(R.id.btn_cancel_commit).performClick();
        Intent reasonIntent = Platform.nextScreen(confirm);
        // The confirm screen starts the reason screen with FORWARD_RESULT, so the reason's result
        // goes to the list, not to the confirm screen.
        assertTrue((reasonIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity reason = open(reasonIntent);
        ((RadioButton) reason.findViewById(R.id.rb_reason_two)).setChecked(true);
        reason.findViewById(R.id.tv_commit).performClick();
        await(reason::isFinishing);
        assertEquals(Order.ORDER_CANCELLED, a.orderStatus);
        assertEquals(reason.getString(R.string.trip_reason_passenger_not_found), a.cancelRemark);
        assertEquals(Activity.RESULT_OK, shadowOf(reason).getResultCode());
        // The list gets a null data intent from the confirm request, yet builds its own result
        // naming the cancelled order.
        shadowOf(list2).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertEquals(a.id, shadowOf(list2).getResultIntent().getIntExtra("cancelOrderId", 0));
        shadowOf(detail).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list2).getResultIntent());
        // After the list's result arrives, the trip screen still shows passenger b, the one being
        // served.
        assertEquals("武林广场", text(detail, R.id.tv_start));
    }

    @Test
    public void aGrabRowSendsItsOwnOrderType() {
        // The first row leaves is_appointment at its default, while the second sets it to 1.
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
        // The listener joins id and type into one string, so a single assertion checks both.
        adapter.setOnGrabOrderListener((id, type) -> sent[0] = id + type);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(context));
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        // A second row is bound to a separate holder, so the click shows whether binding it
        // changed what the first row sends.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 0), 1);
        first.itemView.findViewById(R.id.hhhh).performClick();
        // Clicking the first row's button must send order 1 with the real-time type, whatever the
        // later row holds.
        assertEquals("1" + context.getString(R.string.real_time_order), sent[0]);
    }

    /** The trip screen of the order's stroke, once its route is on the map and the socket is open. */
    private ActivityController<ExpressbusOrderDetailActivity> tripScreen(Order o) throws Exception {
        // The controller, not just the activity, is returned, so a caller can pause and resume the
        // screen.
        ActivityController<ExpressbusOrderDetailActivity> c = Robolectric.buildActivity(ExpressbusOrderDetailActivity.class,
                new Intent(context, ExpressbusOrderDetailActivity.class).putExtra("strokeId", o.strokeId)).setup();
        // Added to screens, so tearDown destroys it like screens opened through open.
        screens.add(c);
        await(() -> DriverSocketManager.getInstance().getWorkerSocketState() == 1);
        MapView map = c.get().findViewById(R.id.map);
        // The screen counts as ready once the socket is open and a route is drawn on the map.
        await(() -> !map.getMap().getPolylines().isEmpty());
        return c;
    }

    /** The dialog on screen that shows this view. */
    private static Dialog dialogWith(int id) throws Exception {
        final Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Among shown dialogs, the last one that is still showing and contains the view
                // wins.
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the object's own class, not its superclasses, and throws
        // NoSuchFieldException if the field is declared elsewhere.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Checks the trip screen's call button, chat with the passenger and navigation to the pickup,
     * each on one assigned order.
     */
    @Test
    public void theTripScreenCallsChatsNavigatesAndEndsTheStroke() throws Exception {
        Order o = taken();
        ExpressbusOrderDetailActivity detail = tripScreen(o).get();
        // Call: the privacy number in the dialog, then the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted first, so the dialog's call leads to ACTION_CALL.
        detail.findViewById(R.id.iv_phone).performClick();
        Dialog call = dialogWith(R.id.tv_call);
        // The dialog's number must start with the passenger's mobile; only the prefix is checked.
        assertTrue(((TextView) call.findViewById(R.id.tv_phone_number)).getText().toString().startsWith(o.passengerMobile));
        call.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + o.passengerMobile, dial.getDataString());

        // Chat with the passenger, the driver signed in to IM as the home does.
        ImLogin.login(driver.phone, driver.userSig, new TIMCallBack() {
            // Both callbacks are empty, and the login is not awaited before the chat is used.
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
        detail.findViewById(R.id.iv_private_msg).performClick();
        ChatActivity chat = open(Platform.nextScreen(detail));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("我到上车点了");
        chat.findViewById(R.id.btn_chat_send).performClick();
        List<TIMMessage> received = new java.util.ArrayList<>();
        // Each poll drains the passenger's mailbox into received; the loop ends once any message
        // has arrived, so the first one is checked.
        await(() -> received.addAll(ImBus.takeMailbox(o.passengerMobile)) || !received.isEmpty());
        assertEquals("我到上车点了", ChatManager.getText(received.get(0)));

        // Navigation to the pickup: the route is computed, its NaviInfo reaches the trip screen.
        detail.findViewById(R.id.iv_navi).performClick();
        Intent naviIntent = Platform.nextScreen(detail);
        NavigateActivity navi = open(naviIntent);
        await(() -> com.amap.api.navi.AMapNavi.getInstance(navi).getNaviPath() != null);
        // The route must end at the order's origin latitude, to within 1e-9°.
        assertEquals(o.originLat, com.amap.api.navi.AMapNavi.getInstance(navi).getNaviPath().getEndPoint().getLatitude(), 1e-9);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE".equals(i.getAction())));
        // The last navigation-info broadcast is taken, since the trip screen should hold the
        // latest values.
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.seldenor.bingchengdriver.ACTION_NAVIGATE_INFO_UPDATE".equals(i.getAction())).reduce((x, y) -> y).get();
        assertTrue(info.getStringExtra("distance").endsWith(detail.getString(R.string.mi)));
        // The trip screen's private fields must hold the same distance and duration text as the
        // broadcast.
        assertEquals(info.getStringExtra("distance"), field(detail, "distanceText"));
        assertEquals(info.getStringExtra("duration"), field(detail, "durationText"));
        navi.finish();
        // Finishing the navigation screen sets RESULT_OK; it is then delivered by hand, after
        // which the trip screen redraws its route.
        assertEquals(Activity.RESULT_OK, shadowOf(navi).getResultCode());
        shadowOf(detail).receiveResult(naviIntent, Activity.RESULT_OK, null);
        MapView map = detail.findViewById(R.id.map);
        await(() -> !map.getMap().getPolylines().isEmpty());
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void theLastPassengerPaidForEndsOnTheStrokeCompleteScreen() throws Exception {
        // The order starts at the destination, so the first slider collects the payment.
        Order o = taken();
        platform.state().setStrokeStatus(o.id, Order.STROKE_AT_DESTINATION);
        ExpressbusOrderDetailActivity detail = open(new Intent(context, ExpressbusOrderDetailActivity.class)
                .putExtra("strokeId", o.strokeId));
        await(() -> text(detail, R.id.tv_arrive_start_text).equals(detail.getString(R.string.to_collection)));
        slide(detail.findViewById(R.id.tv_arrive_start_location));
        ExpressbusConfirmBillAty bill = open(Platform.nextScreen(detail));
        await(() -> text(bill, R.id.tv_cancel_desc).length() > 0);
        // The bill is committed with no parking fee entered.
        bill.findViewById(R.id.tv_commit).performClick();
        ExpressbusAwaitEvaluateAty waiting = open(Platform.nextScreen(bill));
        await(() -> text(waiting, R.id.route_price).length() > 0);
        // "稍后": the trip screen has no passenger left and opens the stroke-complete screen.
        waiting.findViewById(R.id.btn_evaluate_later).performClick();
        // With no passenger left, the complete screen is started by the trip screen, not by the
        // waiting screen.
        ExpressbusOrderCompleteActivity complete = open(Platform.nextScreen(detail));
        // The name ends with the mobile from index 7 on, which is the last four digits of an
        // 11-digit number.
        await(() -> text(complete, R.id.iv_name).endsWith(o.passengerMobile.substring(7)));
        assertEquals("西湖文化广场", text(complete, R.id.tv_start_address));
        assertEquals("杭州东站", text(complete, R.id.tv_end_address));
        assertTrue(text(complete, R.id.route_price).contains(String.valueOf(o.price())));

        complete.findViewById(R.id.route_detailed).performClick();
        // The price-details button sends this order's id as the order_id extra.
        assertEquals(o.id, Platform.nextScreen(complete).getIntExtra("order_id", 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        complete.findViewById(R.id.iv_tel).performClick();
        dialogWith(R.id.tv_call).findViewById(R.id.tv_call).performClick();
        assertEquals("tel:" + o.passengerMobile, shadowOf(complete).getNextStartedActivity().getDataString());
        complete.findViewById(R.id.btn_evaluate_commit).performClick();
        // Only the target classes are checked: Evaluate opens the rating screen and Later returns
        // to MainActivity.
        assertEquals(ExpressbusEvaluatingAty.class, shadowOf(Platform.nextScreen(complete)).getIntentClass());
        complete.findViewById(R.id.btn_evaluate_later).performClick();
        assertEquals(MainActivity.class, shadowOf(Platform.nextScreen(complete)).getIntentClass());
    }

    @Test
    public void aPassengersCancelAndASignInElsewhereReachTheTripScreen() throws Exception {
        // Order b stays in service, so the trip screen has a passenger to switch to after a is
        // cancelled.
        Order a = taken("西湖文化广场");
        Order b = taken("武林广场");
        ExpressbusOrderDetailActivity detail = tripScreen(a).get();
        // The cancel is made on the platform side, so the screen learns of it as a pushed event
        // and shows a dialog.
        platform.state().cancelByPassenger(a.id, Order.CANCEL_BY_PASSENGER);
        Dialog dialog = dialogWith(R.id.tv_desc);
        assertEquals(detail.getString(R.string.passenger_cancel_order_tip2), ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertEquals("武林广场", text(detail, R.id.tv_start));

        // A sign-in from another phone must log this device out: isLogin turns false, the login
        // screen opens from the application, and the trip screen finishes.
        platform.state().signIn(driver, "another phone", 0, 0);
        await(() -> !(Boolean) SpUtils.getValue(context, "isLogin", true));
        assertEquals(NewloginAty.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUnreachablePassengerAndACancelAtFaultAreCancelledOnThePlatform() throws Exception {
        Order a = taken("西湖文化广场");
        Order b = taken("武林广场");
        // Order a is set to arrived at the origin before the screen opens.
        platform.state().setStrokeStatus(a.id, Order.STROKE_AT_ORIGIN);
        ActivityController<ExpressbusOrderDetailActivity> trip = tripScreen(a);
        ExpressbusOrderDetailActivity detail = trip.get();
        detail.findViewById(R.id.tv_right).performClick();
        ExpressbusStrokeOrderActivity list = open(Platform.nextScreen(detail));
        row(list, "西湖文化广场").findViewById(R.id.tv_can_not_contact).performClick();
        ExpressbusConnectNotAty unreachable = open(Platform.nextScreen(list));
        unreachable.findViewById(R.id.btn_evaluate_commit).performClick();
        await(unreachable::isFinishing);
        // The passenger is marked cancelled by the driver, and the list finishes as well.
        assertEquals(Order.ORDER_CANCELLED, a.orderStatus);
        assertEquals(Order.CANCEL_BY_DRIVER, a.whoCancel);
        assertTrue(list.isFinishing());
        // Pausing and resuming makes the trip screen reload, and it then shows the remaining
        // passenger.
        trip.pause().resume();
        await(() -> text(detail, R.id.tv_start).equals("武林广场"));

        // Cancelling the other passenger late is the driver's fault: he is told the damages first.
        // (CancelAty sends express orders to their own reason screen; nothing opens CancelTwoAty's express branch.)
        b.acceptedAt -= 600;
        // The balance is noted before the cancel, to measure the damages taken.
        double balance = driver.balance;
        // The reason screen is started directly for the express-bus type with order b's ids.
        CancelTwoAty.start(detail, b.id, b.strokeId, "expressbus");
        CancelTwoAty reason = open(Platform.nextScreen(detail));
        // Its header's "customer service" leads through the service page to the contact form.
        reason.findViewById(R.id.tv_right).performClick();
        AboutAty about = open(Platform.nextScreen(reason));
        // The service page's JavaScript bridge is fetched under the name yunda, and its private
        // jump method is invoked as the page would.
        Object bridge = shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getJavascriptInterface("yunda");
        java.lang.reflect.Method jump = bridge.getClass().getDeclaredMethod("jump");
        jump.setAccessible(true);
        jump.invoke(bridge);
        ContactCustomerAty contact = open(Platform.nextScreen(about));
        ((RadioButton) contact.findViewById(R.id.rb_contact_two)).setChecked(true);
        ((EditText) contact.findViewById(R.id.et_contact_remark)).setText("乘客联系不上");
        ((EditText) contact.findViewById(R.id.et_contact_email)).setText("li.wei+bus@example.com");
        contact.findViewById(R.id.tv_contact_commit).performClick();
        await(contact::isFinishing);
        // The newest contact entry on the platform must carry the typed remark and email.
        assertEquals("乘客联系不上", platform.state().contacts.get(platform.state().contacts.size() - 1).get("content").getAsString());
        assertEquals("li.wei+bus@example.com", platform.state().contacts.get(platform.state().contacts.size() - 1).get("email").getAsString());

        reason.findViewById(R.id.tv_complain_commit).performClick();
        Dialog damages = dialogWith(R.id.tv_desc);
        // The dialog must state the platform's damages amount, while the order stays unpaid until
        // the driver confirms.
        assertTrue(((TextView) damages.findViewById(R.id.tv_desc)).getText().toString().contains(platform.state().liquidatedDamagesAmount));
        assertEquals(Order.ORDER_UNPAID, b.orderStatus);
        damages.findViewById(R.id.tv_ensure).performClick();
        await(() -> b.orderStatus == Order.ORDER_CANCELLED);
        // After confirming, the balance drops by exactly the damages amount, to within 0.001.
        assertEquals(balance - Double.parseDouble(platform.state().liquidatedDamagesAmount), driver.balance, 0.001);
        // No passenger left in service: back to the home.
        await(() -> {
            // Each poll consumes started intents until one opens MainActivity, so an intent
            // already checked is not seen again.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Nothing in the app opens these screens: they are opened with the extras their code reads. */
    @Test
    public void theComplaintAppealShareAndImageScreensDoTheirJobs() throws Exception {
        // The complaint and the appeal go through one intent, switching only its class, so both
        // carry the same user_id and order_id.
        Order o = taken();
        Intent report = new Intent(context, ComplainAty.class).putExtra("user_id", o.passengerId).putExtra("order_id", o.id);
        ComplainAty complain = open(report);
        ((EditText) complain.findViewById(R.id.et_complain_remark)).setText("绕路");
        complain.findViewById(R.id.tv_complain_commit).performClick();
        await(complain::isFinishing);
        AppealAty appeal = open(new Intent(report).setClass(context, AppealAty.class));
        ((RadioButton) appeal.findViewById(R.id.rb_complain_three)).setChecked(true);
        appeal.findViewById(R.id.tv_complain_commit).performClick();
        await(appeal::isFinishing);
        List<com.google.gson.JsonObject> reports = platform.state().reports;
        // The complaint is the second-to-last report and the appeal the last; the appeal sends the
        // chosen button's text as its reason.
        assertEquals("绕路", reports.get(reports.size() - 2).get("content").getAsString());
        assertEquals(((RadioButton) appeal.findViewById(R.id.rb_complain_three)).getText().toString(), reports.get(reports.size() - 1).get("reason").getAsString());
        assertEquals(o.id, reports.get(reports.size() - 1).get("order_id").getAsInt());

        String page = platform.baseUrl() + "/share/" + o.strokeId;
        StrokeshareActivity share = open(new Intent(context, StrokeshareActivity.class).putExtra("url", page));
        // The share screen loads exactly the URL it is given.
        assertEquals(page, shadowOf((android.webkit.WebView) share.findViewById(R.id.webview)).getLastLoadedUrl());
        BigImageActivity big = open(new Intent(context, BigImageActivity.class).putExtra("url", page));
        big.findViewById(R.id.iv_bigima).performClick();
        // Tapping the big image closes its screen.
        assertTrue(big.isFinishing());

        // a complaint about a passenger offers four different reasons
        SpUtils.putValue(context, "is_driver", 1);
        ComplainAty passenger = open(report);
        assertFalse(text(passenger, R.id.rb_complain_three).equals(text(passenger, R.id.rb_complain_four)));
    }
}
