/*
 * Drives the designated-driving screens end to end in Robolectric against the Platform server.
 * signIn logs a driver in through NewLogin4Aty at LAT, LON, and each test moves on from the
 * SubstituteActivity home with next, which builds whatever screen the previous one started. The
 * tests cover joining, going on and off duty, grabbing an order and running it through the bill
 * and the rating, strokes with two passengers, the home's menus, and a face check. Where socket
 * messages are needed, freshSockets clears the socket singletons before the home opens and
 * socketSide then starts ConfigService and LocationService. The platform's Driver and Order
 * objects are read directly to check what reached the server.
 */
package cn.seldenor.bingchengdriver.substitutedriving;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteAwaitEvaluateAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConfirmBillAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteConnectNotAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteDriverCancelOrderActivity;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluateFinishAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteEvaluatingAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderCompleteActivity;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstitutePriceDetailAty;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteStrokeOrderActivity;
import cn.seldenor.bingchengdriver.ui.activity.HeatmapAty;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyMessageAty;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin4Aty;
import cn.seldenor.bingchengdriver.ui.activity.OrderModeSettingActivity;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteAuthenticationAty;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteCommitAty;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteEssentialInformationAty;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteKnowledgeAty;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteScheduleAty;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationHelperService;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.WorkerSocketManager;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.Order;
import standin.platform.PlatformServer;
import standin.platform.SubstituteEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubstituteTest {
    /**
     * Orders are placed at small offsets from this point, such as LAT + 0.003, so they count as
     * near the driver.
     */
    private static final double LAT = 39.908765;
    private static final double LON = 116.397470;

    private final PlatformServer platform = Platform.server();
    /**
     * daijia records the joining applications the platform has received, keyed by driver id.
     */
    private final SubstituteEndpoints daijia = SubstituteEndpoints.of(platform);
    private final App app = App.getInstance();

    /** Signs a designated driver in through the app's password sign-in, standing at LAT, LON. */
    private SubstituteActivity signIn(Driver d) throws Exception {
        // These are set on the platform record before sign-in; the cast at the end of signIn
        // assumes that the login then opens SubstituteActivity.
        d.serviceType = 4;
        d.serviceIds = "2,4";
        // The position and address are stored as strings, in the prefs the app reads its last
        // location from.
        SpUtils.putValue(app, "lat", String.valueOf(LAT));
        SpUtils.putValue(app, "lon", String.valueOf(LON));
        SpUtils.putValue(app, "address", "天安门");
        // The password is typed into the field with id userlogin_phone, while the phone number
        // travels as an intent extra next to the "newlogin" flag.
        Intent intent = new Intent(app, NewLogin4Aty.class).putExtra("flag", "newlogin").putExtra("phone", d.phone);
        Activity login = Robolectric.buildActivity(NewLogin4Aty.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.userlogin_phone)).setText(d.password);
        login.findViewById(R.id.usertlogin_commit).performClick();
        return (SubstituteActivity) next(login);
    }

    /** The screen the activity opens next, launched and set up. */
    private static Activity next(Activity from) throws Exception {
        // Platform.nextScreen gives the intent the activity started; its target class is read
        // through the shadow, and asSubclass fails at once if that class is not an Activity.
        Intent intent = Platform.nextScreen(from);
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks what a picker dialog shows (its confirm button). */
    private static void confirmPicker() {
        // Idling first lets the picker dialog that the click posted show, so that the latest
        // dialog is the picker; btnSubmit then confirms whatever the picker shows by default.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    /** Drags a SlideLockView's knob to its end and lets go, as a driver does. */
    private static void slide(Activity a, int id) {
        ViewGroup lock = (ViewGroup) a.findViewById(id);
        View knob = lock.getChildAt(0);
        // The touch starts at the vertical middle of the knob, 2 px inside its left edge, so that
        // the DOWN lands on the knob.
        float y = knob.getTop() + knob.getHeight() / 2f;
        float x = knob.getLeft() + 2;
        // The end point is past the lock's far edge by the knob's width, so the drag reaches the
        // end however far the knob can travel. With a 100 px knob at left 0 and a 600 px lock, x =
        // 2, the middle move is at 352 and the end is at 702.
        float to = x + lock.getWidth() + knob.getWidth();
        // All four events share the same downTime t and are 10 ms apart, making one gesture of
        // DOWN, two MOVEs and UP.
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static void fixAt(double lat, double lon) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The address is set as well, since the screens show the fix's address and not only its
        // coordinates.
        fix.setAddress("天安门");
        AMapLocationClient.setMockLocation(fix);
    }

    @Test
    public void aDriverJoinsThroughTheFormAndGoesOnDutyOnceApproved() throws Exception {
        Driver d = Platform.signedIn();
        // The platform answers sign-in with this joining state, and the home's tv_draw_out then
        // leads to the authentication gate instead of going on duty.
        d.daijiaState = 6;
        SubstituteActivity home = signIn(d);
        home.findViewById(R.id.tv_draw_out).performClick();
        Activity gate = next(home);
        assertTrue(gate instanceof SubstituteAuthenticationAty);
        assertEquals(home.getString(R.string.i_want_to_join), text(gate, R.id.substitute_participate));
        gate.findViewById(R.id.substitute_participate).performClick();
        Activity knowledge = next(gate);
        assertTrue(knowledge instanceof SubstituteKnowledgeAty);
        knowledge.findViewById(R.id.substitute_knowledge).performClick();
        Activity form = next(knowledge);
        // The name typed next contains a middle dot (U+00B7), and the form accepts it even though
        // it refuses a Latin name in another test.
        assertTrue(form instanceof SubstituteEssentialInformationAty);

        ((EditText) form.findViewById(R.id.substitute_essentital_realname)).setText("阿依\u00b7买买提");
        ((EditText) form.findViewById(R.id.substitute_essentital_idcard)).setText("11010519491231002X");
        // Each picker is confirmed with its default choice; for the licence type that default is
        // what the platform later receives as "C1".
        form.findViewById(R.id.substitute_essentital_native_place).performClick();
        confirmPicker();
        form.findViewById(R.id.substitute_essentital_city).performClick();
        confirmPicker();
        ((EditText) form.findViewById(R.id.substitute_essentital_driving_licence)).setText("110105194912310021");
        form.findViewById(R.id.substitute_essentital_licence_time).performClick();
        confirmPicker();
        form.findViewById(R.id.substitute_essentital_licence_type).performClick();
        confirmPicker();
        form.findViewById(R.id.substitute_essentital_platform).performClick();
        confirmPicker();
        ((EditText) form.findViewById(R.id.substitute_essentital_alternative)).setText("三年滴滴代驾");
        form.findViewById(R.id.substitute_essentital_duration).performClick();
        confirmPicker();
        // Submitting the form sends the application and opens SubstituteCommitAty.
        form.findViewById(R.id.substitute_essentital_commit).performClick();

        assertTrue(next(form) instanceof SubstituteCommitAty);
        // The application is looked up by driver id, and the platform has moved the driver's
        // joining state to 0 on receiving it.
        JsonObject application = daijia.applications.get(d.id);
        assertEquals("阿依\u00b7买买提", application.get("real_name").getAsString());
        assertEquals("C1", application.get("driving_license_type").getAsString());
        assertEquals(0, d.daijiaState);
        // The schedule screen is built on its own, with no intent, and must show the_primary stage
        // in its status text.
        Activity schedule = Robolectric.buildActivity(SubstituteScheduleAty.class).setup().get();
        assertTrue(text(schedule, R.id.tv_status).contains(home.getString(R.string.the_primary)));

        // Approved: the home, reopened, goes on duty after the first-time guide.
        d.daijiaState = 4;
        // Signing in again gives a new home that reads the changed joining state from the
        // platform.
        home = signIn(d);
        home.findViewById(R.id.tv_draw_out).performClick();
        // On this first time out, the click only shows the guide popup; pop_to_set clears
        // isFirstOutCar, and the default of true in the check makes sure it was really stored as
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_to_set).performClick();
        assertFalse((Boolean) SpUtils.getValue(app, "isFirstOutCar", true));
        // With the guide done, the second click is the one that goes on duty.
        home.findViewById(R.id.tv_draw_out).performClick();
        // home was reassigned above, so the lambda needs this effectively final copy.
        SubstituteActivity onDuty = home;
        // The test waits for both sides: the platform record is on duty, and the button shows
        // main_order_receiving.
        Platform.await(() -> d.workStatus == 1 && onDuty.getString(R.string.main_order_receiving).equals(text(onDuty, R.id.tv_draw_out)));
        // Going on duty keeps the service type 4 that signIn set.
        assertEquals(4, d.serviceType);
    }

    /**
     * A fresh start of the app's socket side: LocationService with its OrderSocketManager, the
     * hosts from ConfigService. In the app that service runs in a process of its own and its
     * socket messages reach the screens' EventBus through the socket_notify bridge; here the
     * process is one, with one EventBus, so the service's subscriber is taken off the bus (the
     * bridge would hand every message back to it without end). freshSockets (before the home
     * opens) drops what an earlier test left in the socket singletons.
     */
    private void freshSockets() throws Exception {
        // receiver is cleared by reflection on the DriverSocketManager singleton, since the
        // singleton outlives each test.
        Field receiver = DriverSocketManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(DriverSocketManager.getInstance(), null);
        // Putting workerSocketState back to 0 means a later wait for state 1 can only end once the
        // new connection is made.
        Field state = DriverSocketManager.class.getDeclaredField("workerSocketState");
        state.setAccessible(true);
        state.set(DriverSocketManager.getInstance(), 0);
        // The worker socket from an earlier test is closed, so socketSide's start opens a fresh
        // one.
        WorkerSocketManager.getInstance().disconnect();
    }

    private ServiceController<LocationService> socketSide() throws Exception {
        ConfigService config = Robolectric.buildIntentService(ConfigService.class).create().get();
        // onHandleIntent is reached by reflection because IntentService declares it protected and
        // this test is in another package.
        Method handle = ConfigService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(config, new Intent());
        // The socket hosts come from the config that ConfigService stores, so the service is
        // started only after system_config is true.
        Platform.await(() -> (Boolean) SpUtils.getValue(app, "system_config", false));
        // the keep-alive's silent loop and the helper service the two bind each other through
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.novoice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        Intent toService = KeepAliveHelper.toExplicitIntent(app, new Intent(LocationService.class.getName()).setPackage(app.getPackageName()));
        // The LocationService binder is registered under its explicit intent before startCommand,
        // so the helper's bind to it resolves.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(toService, toService.getComponent(), service.get().onBind(toService));
        LocationHelperService helper = Robolectric.buildService(LocationHelperService.class).create().get();
        Intent toHelper = KeepAliveHelper.toExplicitIntent(app, new Intent(LocationHelperService.class.getName()).setPackage(app.getPackageName()));
        // The helper's binder is registered the same way, for LocationService's bind to the
        // helper.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(toHelper, toHelper.getComponent(), helper.onBind(toHelper));
        // startCommand runs with both binders in place; it starts the service's work, including
        // the sockets the trip screens listen on.
        service.startCommand(0, 1);
        // locationReporter is private, so the instance held by the started service is read by
        // reflection before it is taken off the default EventBus.
        Field reporter = LocationService.class.getDeclaredField("locationReporter");
        reporter.setAccessible(true);
        EventBus.getDefault().unregister(reporter.get(service.get()));
        return service;
    }

    /** Lays the screen out at a phone's size, so that rows and sliders have their places. */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 720 × 1280 whatever the content asks for; the
        // tests call layout before each slide, because slide reads the widths and positions this
        // pass gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void later(int seconds) {
        // idleFor moves the main looper's clock forward, running every task that comes due within
        // that time; later(3) runs anything posted up to 3 s ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The list row that shows this text. */
    private static View row(RecyclerView list, int id, String text) {
        // null means "not yet", so an await on row keeps polling while the list or its adapter is
        // missing.
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        // An 8000 px height lets the RecyclerView lay out many rows as children; only rows that
        // are laid out are checked, so a row below 8000 px is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The match is on the whole text of the given TextView in each row, compared exactly.
            if (text.equals(((TextView) child.findViewById(id)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aGrabbedOrderGoesFromTheListThroughTheTripToTheRating() throws Exception {
        // freshSockets runs before signIn, because the home that opens there uses the socket
        // singletons.
        freshSockets();
        Driver d = Platform.signedIn();
        Driver.OrderMode grab = new Driver.OrderMode();
        grab.orderType = 0;
        // The driver's order mode for key 4 is an OrderMode with orderType 0.
        d.orderModes.put(4, grab);
        fixAt(LAT, LON);
        // System.nanoTime makes the origin unique, so the row search finds this test's order and
        // not one left at the same place by an earlier test.
        String from = "王府井 " + System.nanoTime();
        Order order = platform.state().order(platform.placeOrder(4, LAT + 0.003, LON + 0.003, from, "三里屯"));
        // With isFirstOutCar false there is no guide popup, and the first click on tv_draw_out
        // goes straight on duty.
        SpUtils.putValue(app, "isFirstOutCar", false);
        SubstituteActivity home = signIn(d);
        // socketSide starts after the home is open, as freshSockets has already cleared the
        // singletons.
        ServiceController<LocationService> service = socketSide();
        home.findViewById(R.id.tv_draw_out).performClick();
        Platform.await(() -> d.workStatus == 1);

        // the nearby list, its row and the grab
        Platform.await(() -> row((RecyclerView) home.findViewById(R.id.rv_expressbus), R.id.tv_start, from) != null);
        // The row is looked up again after the wait, because the await does not return the row it
        // found.
        View row = row((RecyclerView) home.findViewById(R.id.rv_expressbus), R.id.tv_start, from);
        assertTrue(((TextView) row.findViewById(R.id.tv_order_type)).getText().toString().startsWith("实时订单"));
        // The hhhh view inside the row grabs the order, and the platform then assigns the order to
        // this driver.
        row.findViewById(R.id.hhhh).performClick();
        Intent open = Platform.nextScreen(home);
        assertEquals(d.id, order.driverId);
        ActivityController<SubstituteOrderDetailActivity> tripScreen = Robolectric.buildActivity(SubstituteOrderDetailActivity.class, open).setup();
        SubstituteOrderDetailActivity trip = tripScreen.get();
        try {
            // the order, the route to the passenger and the socket
            Platform.await(() -> order.passengerNickname.equals(text(trip, R.id.tv_nickname)));
            // The trip screen needs the worker socket up (state 1) before its route and price
            // messages can arrive.
            Platform.await(() -> DriverSocketManager.getInstance().getWorkerSocketState() == 1);
            // Three seconds of looper time let the delayed route work run, after which the
            // distance text and the map markers can be checked.
            later(3);
            Platform.await(() -> text(trip, R.id.tv_distance).startsWith(trip.getString(R.string.distance_from_passenger_starting_point)));
            assertFalse(trip.getAMap().getMapScreenMarkers().isEmpty());

            // The trip is laid out again before each slide, since the slider views change between
            // stages.
            layout(trip);
            slide(trip, R.id.tv_arrive_start_location);
            Platform.await(() -> order.strokeStatus == Order.STROKE_AT_ORIGIN);
            // The aboard slider lives in fl_slv2, which only becomes visible after the arrival at
            // the origin, so the test waits for it before sliding.
            Platform.await(() -> trip.findViewById(R.id.fl_slv2).getVisibility() == View.VISIBLE);
            layout(trip);
            slide(trip, R.id.tv_confirm_aboard);
            Platform.await(() -> order.strokeStatus == Order.STROKE_ON_BOARD);

            // the live price over the socket, then the destination
            fixAt(LAT + 0.02, LON + 0.02);
            later(3);
            Platform.await(() -> text(trip, R.id.tv_price).startsWith("¥"));
            layout(trip);
            slide(trip, R.id.tv_arrive_destination);
            // Reaching the destination both moves the order on and closes the trip screen, which
            // opens the bill.
            Platform.await(() -> order.strokeStatus == Order.STROKE_AT_DESTINATION && trip.isFinishing());

            // the bill: road 5, toll 20
            Activity bill = next(trip);
            assertTrue(bill instanceof SubstituteConfirmBillAty);
            Platform.await(() -> text(bill, R.id.tv_cancel_desc).contains(bill.getString(R.string.in_total)));
            // The label of the row holding et_parking_fee is its parent's first child, and it must
            // read trip_refueling_fee.
            View refuelling = ((ViewGroup) bill.findViewById(R.id.et_parking_fee).getParent()).getChildAt(0);
            assertEquals(bill.getString(R.string.trip_refueling_fee), ((TextView) refuelling).getText().toString());
            // a lone decimal point is no fee: nothing is sent and the bill stays
            ((EditText) bill.findViewById(R.id.et_toll_charge)).setText(".");
            bill.findViewById(R.id.tv_commit).performClick();
            // Idling runs anything the click posted, so the checks below see the result of that
            // click.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(bill.isFinishing());
            assertEquals(Order.STROKE_AT_DESTINATION, order.strokeStatus);
            ((EditText) bill.findViewById(R.id.et_toll_charge)).setText("5");
            ((EditText) bill.findViewById(R.id.et_highway_toll_fee)).setText("20");
            // et_toll_charge's 5 becomes the order's luqiaoFee and et_highway_toll_fee's 20
            // becomes its tollFee, as the asserts below check.
            bill.findViewById(R.id.tv_commit).performClick();
            Activity waiting = next(bill);
            assertTrue(waiting instanceof SubstituteAwaitEvaluateAty);
            assertEquals(Order.STROKE_TO_EVALUATE, order.strokeStatus);
            assertEquals(5, order.luqiaoFee, 0);
            assertEquals(20, order.tollFee, 0);
            Platform.await(() -> waiting.getString(R.string.waiting_for_passenger_payment).equals(text(waiting, R.id.tv_price_remark)));
            // The expected total is the fare plus the two fees (5 + 20), rounded to cents: a fare
            // of 38.456 gives 63.456, then 6345.6, which rounds to 6346, giving "63.46". A whole
            // amount would read "63.0", since String.valueOf is applied to a double.
            String total = String.valueOf(Math.round((order.price() + 25) * 100) / 100.0);
            assertTrue(text(waiting, R.id.route_price).contains(total));

            waiting.findViewById(R.id.route_detailed).performClick();
            Activity prices = next(waiting);
            assertTrue(prices instanceof SubstitutePriceDetailAty);
            // The price detail shows the toll with two decimals, as "5.00".
            Platform.await(() -> text(prices, R.id.toll_charge).startsWith("5.00"));
            assertTrue(text(prices, R.id.price_total).contains(total));

            // the rating
            waiting.findViewById(R.id.btn_evaluate_commit).performClick();
            Activity rating = next(waiting);
            assertTrue(rating instanceof SubstituteEvaluatingAty);
            ((EditText) rating.findViewById(R.id.et_evaluate_remark)).setText("准时礼貌");
            rating.findViewById(R.id.btn_evaluate_commit).performClick();
            Activity rated = next(rating);
            assertTrue(rated instanceof SubstituteEvaluateFinishAty);
            // No stars are set on the rating screen, yet the platform receives a rank of 5
            // together with the remark typed.
            assertEquals(5, order.driverRank);
            assertEquals("准时礼貌", order.driverContent);
            Platform.await(() -> "准时礼貌".equals(text(rated, R.id.evaluating_passenger_remark)));

            // "later": the home goes off duty
            rated.findViewById(R.id.btn_evaluate_later).performClick();
            Platform.await(() -> d.workStatus == 0 && home.getString(R.string.main_drawOutcar).equals(text(home, R.id.tv_draw_out)));
        } finally {
            // Destroying the trip screen and the service in finally stops their sockets and
            // listeners, even when an await above times out.
            tripScreen.pause().stop().destroy();
            service.destroy();
        }
    }

    @Test
    public void theResumedTripHearsAPassengersCancelAndASignInElsewhere() throws Exception {
        freshSockets();
        Driver d = Platform.signedIn();
        // The platform record is on duty and already holds an assigned order, so the home that
        // opens offers that unfinished order in a popup.
        d.workStatus = 1;
        fixAt(LAT, LON);
        Order order = platform.state().order(platform.placeOrder(4, LAT + 0.003, LON + 0.003, "西单", "国贸"));
        platform.state().assign(order.id, d.id);
        SubstituteActivity home = signIn(d);
        ServiceController<LocationService> service = socketSide();
        // the home offers the unfinished order
        Platform.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        // The popup's cancel_commit button is the one that opens the trip screen on the unfinished
        // order.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_commit).performClick();
        ActivityController<SubstituteOrderDetailActivity> tripScreen =
                Robolectric.buildActivity(SubstituteOrderDetailActivity.class, Platform.nextScreen(home)).setup();
        try {
            // The socket must be up before the screen is recreated, because the recreated screen
            // asks for the order's status over that socket.
            Platform.await(() -> DriverSocketManager.getInstance().getWorkerSocketState() == 1);
            // turned round: the screen asks the order's status on the open socket
            tripScreen.recreate();
            SubstituteOrderDetailActivity trip = tripScreen.get();
            Platform.await(() -> text(trip, R.id.tv_price).startsWith("¥"));
            assertEquals(order.passengerNickname, text(trip, R.id.tv_nickname));

            // The cancel is made on the platform side, and the trip screen learns of it over the
            // socket and shows the dialog.
            platform.state().cancelByPassenger(order.id, Order.CANCEL_BY_PASSENGER);
            Platform.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(trip.getString(R.string.passenger_cancel_order_tip2), ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

            // tv_ensure closes only the trip screen; the home stays open.
            dialog.findViewById(R.id.tv_ensure).performClick();
            assertTrue(trip.isFinishing());
            assertFalse(home.isFinishing());

            // signed in on another phone: the screen still listening sends the driver offline
            platform.state().signIn(d, "another phone", 0, 0);
            Platform.await(() -> shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(i -> "cn.seldenor.bingchengdriver.FORCE_OFFLINE".equals(i.getAction())));
        } finally {
            tripScreen.pause().stop().destroy();
            service.destroy();
        }
    }

    @Test
    public void theTripScreenFollowsTheStrokeOnReloadAndComesBackForTheNextPassenger() throws Exception {
        // No sockets are started here, so the trip screen can only learn a new status by loading
        // it from the platform when it returns to the front.
        Driver d = Platform.signedIn();
        fixAt(LAT, LON);
        Order first = platform.state().order(platform.placeOrder(4, LAT + 0.002, LON, "东单", "国贸"));
        Order second = platform.state().order(platform.placeOrder(4, LAT + 0.004, LON, "东四", "望京"));
        platform.state().assign(first.id, d.id);
        platform.state().assign(second.id, d.id);
        // Both orders are assigned to the same driver and share one stroke id, so the trip screen
        // opened on that stroke serves both.
        assertEquals(first.strokeId, second.strokeId);
        SubstituteActivity home = signIn(d);

        // the trip screen shows what the platform says on every return to it
        Intent open = new Intent(app, SubstituteOrderDetailActivity.class).putExtra("strokeId", first.strokeId);
        ActivityController<SubstituteOrderDetailActivity> tripScreen = Robolectric.buildActivity(SubstituteOrderDetailActivity.class, open).setup();
        SubstituteOrderDetailActivity trip = tripScreen.get();
        Platform.await(() -> first.passengerNickname.equals(text(trip, R.id.tv_nickname)));
        // The status is changed on the platform only; pause and resume make the screen load it
        // again and show the aboard slider.
        platform.state().setStrokeStatus(first.id, Order.STROKE_AT_ORIGIN);
        tripScreen.pause().resume();
        Platform.await(() -> trip.findViewById(R.id.fl_slv2).getVisibility() == View.VISIBLE);
        tripScreen.pause().stop().destroy();

        // the first passenger is through; "next" opens the trip screen again on the second
        platform.state().setStrokeStatus(first.id, Order.STROKE_TO_EVALUATE);
        // The waiting screen takes the order as "order_id" and the stroke as "mStrokeId".
        Intent waitingFor = new Intent(app, SubstituteAwaitEvaluateAty.class).putExtra("order_id", first.id).putExtra("mStrokeId", first.strokeId);
        Activity waiting = Robolectric.buildActivity(SubstituteAwaitEvaluateAty.class, waitingFor).setup().get();
        Platform.await(() -> text(waiting, R.id.route_price).length() > 0);
        // "Later" on the first passenger's waiting screen opens the trip screen again, now on the
        // second passenger, and the waiting screen finishes.
        waiting.findViewById(R.id.btn_evaluate_later).performClick();
        Activity next = next(waiting);
        assertTrue(next instanceof SubstituteOrderDetailActivity);
        Platform.await(() -> second.passengerNickname.equals(text(next, R.id.tv_nickname)));
        assertTrue(waiting.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theJoiningFormRefusesANameThatIsNotChineseOrAnUnpickedPlaceAndSendsNothing() throws Exception {
        Driver d = Platform.signedIn();
        d.daijiaState = 6;
        signIn(d);
        Activity form = Robolectric.buildActivity(SubstituteEssentialInformationAty.class).setup().get();
        ((EditText) form.findViewById(R.id.substitute_essentital_realname)).setText("Zhang San");
        // A Latin name is refused on submit with the ralename_no_chinase toast.
        form.findViewById(R.id.substitute_essentital_commit).performClick();
        assertEquals(form.getString(R.string.ralename_no_chinase), ShadowToast.getTextOfLatestToast());
        // a place not picked yet
        ((EditText) form.findViewById(R.id.substitute_essentital_realname)).setText("张三");
        ((EditText) form.findViewById(R.id.substitute_essentital_idcard)).setText("11010519491231002X");
        // Idling lets ButterKnife take a click on the submit button again, so the second submit is
        // not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.substitute_essentital_commit).performClick();
        assertEquals(form.getString(R.string.input_native_place), ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the platform, so no application is recorded for the
        // driver.
        assertFalse(daijia.applications.containsKey(d.id));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again (for the next test)
    }

    /** A signed-in driver with two passengers in one stroke, the trip screen open on the first. */
    private ActivityController<SubstituteOrderDetailActivity> twoPassengers(Driver d, Order first, Order second) throws Exception {
        // Both orders are assigned before sign-in, so the driver already has two passengers in the
        // stroke when the home opens.
        fixAt(LAT, LON);
        platform.state().assign(first.id, d.id);
        platform.state().assign(second.id, d.id);
        signIn(d);
        Intent open = new Intent(app, SubstituteOrderDetailActivity.class).putExtra("strokeId", first.strokeId);
        ActivityController<SubstituteOrderDetailActivity> tripScreen = Robolectric.buildActivity(SubstituteOrderDetailActivity.class, open).setup();
        Platform.await(() -> first.passengerNickname.equals(text(tripScreen.get(), R.id.tv_nickname)));
        return tripScreen;
    }

    /** Opens the screen the activity started for a result, the opener's link kept. */
    private static Activity forResult(Activity from) throws Exception {
        Activity opened = next(from);
        // A calling activity is set on the opened screen, as startActivityForResult would do, so
        // the screen has an opener to return its result to.
        shadowOf(opened).setCallingActivity(from.getComponentName());
        return opened;
    }

    /** Hands what the closed screen set back to the one that opened it. */
    private static void handBack(Activity closed, Activity to) {
        // A result is only handed back from a screen that has finished.
        assertTrue(closed.isFinishing());
        // receiveResult delivers the closed screen's result code and data to the opener's
        // onActivityResult, and the looper is then idled so the work that the result posts runs.
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View passengerRow(Activity list, Order o) throws Exception {
        // The row is looked up again after the wait, because the await does not return the row it
        // found.
        Platform.await(() -> row((RecyclerView) list.findViewById(R.id.rv_order), R.id.tv_start, o.origin) != null);
        return row((RecyclerView) list.findViewById(R.id.rv_order), R.id.tv_start, o.origin);
    }

    @Test
    public void theStrokeListStopsThePoolAndItsPickGoesBackToTheTrip() throws Exception {
        Driver d = Platform.signedIn();
        Order first = platform.state().order(platform.placeOrder(4, LAT + 0.002, LON, "东单", "国贸"));
        Order second = platform.state().order(platform.placeOrder(4, LAT + 0.004, LON, "东四", "望京"));
        ActivityController<SubstituteOrderDetailActivity> tripScreen = twoPassengers(d, first, second);
        SubstituteOrderDetailActivity trip = tripScreen.get();
        // The right button in the trip screen's hl_head header opens the stroke's passenger list.
        trip.findViewById(R.id.hl_head).findViewById(R.id.tv_right).performClick();
        Activity list = forResult(trip);
        assertTrue(list instanceof SubstituteStrokeOrderActivity);

        // The test waits for the second passenger's row to exist before it touches the list.
        passengerRow(list, second);
        // The stop button's label switches to continue_carpooling, and the platform records a
        // carpooling switch of 0 for the driver.
        list.findViewById(R.id.tv_stop_carpooling).performClick();
        Platform.await(() -> list.getString(R.string.continue_carpooling).equals(text(list, R.id.tv_stop_carpooling)));
        assertEquals(0, d.carpoolingSwitch);

        // Picking the second passenger first marks that order as in service (isService 1) and
        // closes the list.
        passengerRow(list, second).findViewById(R.id.tv_pick_up_first).performClick();
        Platform.await(list::isFinishing);
        assertEquals(1, second.isService);
        // Once the result is handed back, the trip screen shows the passenger that was picked.
        handBack(list, trip);
        assertEquals(second.passengerNickname, text(trip, R.id.tv_nickname));
        tripScreen.pause().stop().destroy();
    }

    @Test
    public void aCancelFromTheStrokeListReachesTheTripAndAnUnreachablePassengerEndsIt() throws Exception {
        Driver d = Platform.signedIn();
        Order first = platform.state().order(platform.placeOrder(4, LAT + 0.002, LON, "崇文门", "国贸"));
        Order second = platform.state().order(platform.placeOrder(4, LAT + 0.004, LON, "雍和宫", "望京"));
        ActivityController<SubstituteOrderDetailActivity> tripScreen = twoPassengers(d, first, second);
        SubstituteOrderDetailActivity trip = tripScreen.get();
        // The second passenger is already at the origin before the list is opened.
        platform.state().setStrokeStatus(second.id, Order.STROKE_AT_ORIGIN);
        trip.findViewById(R.id.hl_head).findViewById(R.id.tv_right).performClick();
        Activity list = forResult(trip);

        // the driver cancels the passenger in service; the trip goes on with the other
        passengerRow(list, first).findViewById(R.id.tv_cancel_order).performClick();
        // The cancel screen is opened for a result from the list, so that the cancel can travel
        // back through the list to the trip.
        Activity cancel = forResult(list);
        assertTrue(cancel instanceof SubstituteDriverCancelOrderActivity);
        cancel.findViewById(R.id.tv_commit).performClick();
        Platform.await(cancel::isFinishing);
        assertEquals(Order.ORDER_CANCELLED, first.orderStatus);
        // The result goes back one screen at a time: from the cancel screen to the list, then from
        // the list to the trip.
        handBack(cancel, list);
        handBack(list, trip);
        assertEquals(second.passengerNickname, text(trip, R.id.tv_nickname));

        // the other passenger cannot be reached at the pickup: the stroke ends at the home
        trip.findViewById(R.id.hl_head).findViewById(R.id.tv_right).performClick();
        Activity again = forResult(trip);
        // tv_can_not_contact on the remaining passenger's row opens SubstituteConnectNotAty.
        passengerRow(again, second).findViewById(R.id.tv_can_not_contact).performClick();
        Activity unreachable = next(again);
        assertTrue(unreachable instanceof SubstituteConnectNotAty);
        // Confirming there cancels the second order and closes the trip, the list and that screen,
        // ending at the home.
        unreachable.findViewById(R.id.btn_evaluate_commit).performClick();
        Platform.await(trip::isFinishing);
        assertEquals(Order.ORDER_CANCELLED, second.orderStatus);
        assertTrue(again.isFinishing() && unreachable.isFinishing());
        tripScreen.pause().stop().destroy();
    }

    @Test
    public void theTripGoesOnWithAPassengerWhoJoinedWhenTheOnlyOneItShowsIsCancelled() throws Exception {
        Driver d = Platform.signedIn();
        fixAt(LAT, LON);
        // assign returns the assigned Order, so the order is placed and given to the driver in one
        // step.
        Order first = platform.state().assign(platform.placeOrder(4, LAT + 0.002, LON, "前门", "国贸"), d.id);
        signIn(d);
        Intent open = new Intent(app, SubstituteOrderDetailActivity.class).putExtra("strokeId", first.strokeId);
        ActivityController<SubstituteOrderDetailActivity> tripScreen = Robolectric.buildActivity(SubstituteOrderDetailActivity.class, open).setup();
        SubstituteOrderDetailActivity trip = tripScreen.get();
        Platform.await(() -> first.passengerNickname.equals(text(trip, R.id.tv_nickname)));
        // a second passenger joins while the screen shows the first alone; the driver cancels the first
        Order second = platform.state().assign(platform.placeOrder(4, LAT + 0.004, LON, "鼓楼", "望京"), d.id);
        trip.findViewById(R.id.hl_head).findViewById(R.id.tv_right).performClick();
        Activity list = forResult(trip);
        passengerRow(list, first).findViewById(R.id.tv_cancel_order).performClick();
        Activity cancel = forResult(list);
        cancel.findViewById(R.id.tv_commit).performClick();
        Platform.await(cancel::isFinishing);
        handBack(cancel, list);
        handBack(list, trip);
        // After the results are handed back, pause and resume make the screen load the stroke
        // again, and it moves on to the passenger who joined.
        tripScreen.pause().resume();
        Platform.await(() -> second.passengerNickname.equals(text(trip, R.id.tv_nickname)));
        tripScreen.pause().stop().destroy();
    }

    @Test
    public void theLastPassengerPaidForEndsOnTheStrokeCompleteScreen() throws Exception {
        Driver d = Platform.signedIn();
        Order first = platform.state().order(platform.placeOrder(4, LAT + 0.002, LON, "东单", "国贸"));
        Order second = platform.state().order(platform.placeOrder(4, LAT + 0.004, LON, "东四", "望京"));
        ActivityController<SubstituteOrderDetailActivity> tripScreen = twoPassengers(d, first, second);
        SubstituteOrderDetailActivity trip = tripScreen.get();
        platform.state().setStrokeStatus(first.id, Order.STROKE_AT_DESTINATION);
        platform.state().setStrokeStatus(second.id, Order.STROKE_AT_DESTINATION);
        // Both orders are at the destination on the platform, and the resume loads that state, so
        // the slider reads to_collection.
        tripScreen.pause().resume();
        // each passenger is paid for; "稍后" goes on with the next, after the last the stroke is complete
        for (Order o : new Order[]{first, second}) {
            // Each round waits until the screen shows this passenger with the to_collection label;
            // the loop variable can be used in the lambda because each round has its own final
            // copy.
            Platform.await(() -> o.passengerNickname.equals(text(trip, R.id.tv_nickname))
                    && trip.getString(R.string.to_collection).equals(text(trip, R.id.tv_arrive_start_text)));
            layout(trip);
            // At this stage, sliding tv_arrive_start_location opens the bill for the passenger
            // shown.
            slide(trip, R.id.tv_arrive_start_location);
            Activity bill = next(trip);
            Platform.await(() -> text(bill, R.id.tv_cancel_desc).length() > 0);
            // The bill is sent with no extra fees, and the waiting screen opens.
            bill.findViewById(R.id.tv_commit).performClick();
            Activity waiting = next(bill);
            Platform.await(() -> text(waiting, R.id.route_price).length() > 0);
            // "Later" on the first waiting screen returns to the trip for the second passenger;
            // after the second, the trip opens the stroke-complete screen.
            waiting.findViewById(R.id.btn_evaluate_later).performClick();
        }
        Activity complete = next(trip);
        assertTrue(complete instanceof SubstituteOrderCompleteActivity);
        // The name ends with the mobile number from index 7 on, which is the last four digits of
        // an 11-digit number.
        Platform.await(() -> text(complete, R.id.iv_name).endsWith(first.passengerMobile.substring(7)));
        assertEquals("东单", text(complete, R.id.tv_start_address));
        assertEquals("国贸", text(complete, R.id.tv_end_address));
        // The price is the first order's fare rounded to cents, in the same way as the total in
        // the grab test.
        assertTrue(text(complete, R.id.route_price).contains(String.valueOf(Math.round(first.price() * 100) / 100.0)));

        complete.findViewById(R.id.route_detailed).performClick();
        assertTrue(next(complete) instanceof SubstitutePriceDetailAty);
        // CALL_PHONE is granted so that tv_call in the dialog starts the dial intent instead of
        // asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        complete.findViewById(R.id.iv_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        assertEquals("tel:" + first.passengerMobile, shadowOf(complete).getNextStartedActivity().getDataString());
        // "Later" finishes the complete screen; the commit button still opens the rating screen on
        // the finishing activity.
        complete.findViewById(R.id.btn_evaluate_later).performClick();
        assertTrue(complete.isFinishing());
        complete.findViewById(R.id.btn_evaluate_commit).performClick();
        assertTrue(next(complete) instanceof SubstituteEvaluatingAty);
        tripScreen.pause().stop().destroy();
    }

    /** Clicks a view of the home (its ButterKnife clicks let the next one through from the looper). */
    private static void tap(Activity a, int id) {
        // Idling after the click lets ButterKnife take the next click, so taps in a row are not
        // ignored.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(Activity a) {
        // onKeyDown is called on the activity directly, with a BACK down event.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theHomesMenusOpenTheirScreensAndTwoBacksWithinTwoSecondsExit() throws Exception {
        SubstituteActivity home = signIn(Platform.signedIn());
        // menus and screens are parallel arrays: tapping menus[i] must open screens[i].
        int[] menus = {R.id.title_bar_left_menu, R.id.title_bar_right_menu, R.id.tv_pattern, R.id.tv_finish};
        Class<?>[] screens = {MineCenterActivity.class, MyMessageAty.class, OrderModeSettingActivity.class, HeatmapAty.class};
        for (int i = 0; i < menus.length; i++) {
            tap(home, menus[i]);
            assertEquals(screens[i], shadowOf(Platform.nextScreen(home)).getIntentClass());
        }
        tap(home, R.id.tv_usergrade_rule);
        // The user-grade rule screen is opened with a "type" extra of 28; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(28, Platform.nextScreen(home).getIntExtra("type", 0));

        // The three-second waits put each pair of backs more than two seconds apart. The first
        // back only shows the toast, the second, 3 s later, shows it again and does not exit, and
        // the third, right after, exits.
        later(3);
        back(home);
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        later(3);
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void onDutyTheHomeKeepsItsServiceOffDutyThePopupSwitchesItOrScans() throws Exception {
        Driver d = Platform.signedIn();
        SpUtils.putValue(app, "isFirstOutCar", false);
        SubstituteActivity home = signIn(d);
        tap(home, R.id.tv_draw_out);
        Platform.await(() -> home.getString(R.string.main_order_receiving).equals(text(home, R.id.tv_draw_out)));
        // While on duty, BACK shows to_exit_carout instead of counting toward an exit.
        back(home);
        assertEquals(home.getString(R.string.to_exit_carout), ShadowToast.getTextOfLatestToast());
        // While on duty, the title shows please_collect_the instead of opening the service popup.
        tap(home, R.id.tv_title);
        assertEquals(home.getString(R.string.please_collect_the), ShadowToast.getTextOfLatestToast());

        // off duty ("rest"), then express through the service popup
        tap(home, R.id.tv_finish);
        Platform.await(() -> d.workStatus == 0 && home.getString(R.string.main_drawOutcar).equals(text(home, R.id.tv_draw_out)));
        tap(home, R.id.tv_title);
        View services = shadowOf(app).getLatestPopupWindow().getContentView();
        // Off duty, the service popup hides the special, taxi and interbus rows.
        for (int noScreen : new int[]{R.id.rl_special, R.id.rl_taxi, R.id.rl_interbus}) {
            assertEquals(View.GONE, services.findViewById(noScreen).getVisibility());
        }
        // Choosing express opens MainActivity, closes this home and saves service type 2 in the
        // stored user.
        services.findViewById(R.id.rl_express).performClick();
        assertEquals(MainActivity.class, shadowOf(Platform.nextScreen(home)).getIntentClass());
        assertTrue(home.isFinishing());
        assertEquals(2, savedUser().getCar_status().getService_type());

        // the fast scan: a certified owner's designated home closes
        SubstituteActivity again = signIn(d);
        tap(again, R.id.tv_title);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_fastscan).performClick();
        assertEquals(7, savedUser().getCar_status().getService_type());
        Platform.await(again::isFinishing);
    }

    private UserEntry.DataBean.UserBean savedUser() {
        // Reads the user object stored under the "user" pref, which is the copy the app saved, so
        // the checks see what was written there.
        return (UserEntry.DataBean.UserBean) SpUtils.getSerializable(app, "user");
    }

    /** The device camera: takePicture delivers the picture the test set. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        /**
         * The picture comes from a static field, so face sets it before the photo is taken, and it
         * stays set for later tests that use this shadow.
         */
        static byte[] next;
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called, with the bytes held in next; the shutter and raw
            // callbacks are not called.
            jpeg.onPictureTaken(next, real);
        }
    }

    /** The front camera takes a face: a JPEG whose comment carries the name and number it shows. */
    private static void face(Activity home, String name, String idCard) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // ImageIO writes a blank 64 × 48 RGB image as a JPEG, and that JPEG is the base the
        // comment is added to.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] plain = jpeg.toByteArray();
        // The comment text is UTF-8, with the name and the ID card number each after its label.
        byte[] comment = ("姓名:" + name + "\n公民身份号码:" + idCard).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The first two bytes of a JPEG are its start-of-image marker, and the comment segment is
        // inserted straight after them.
        picture.write(plain, 0, 2);
        // 0xFF 0xFE opens a JPEG comment segment, followed by a two-byte big-endian length that
        // counts itself; a 60-byte comment gives 62, written as 0x00 0x3E.
        picture.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((comment.length + 2) >> 8), (byte) (comment.length + 2)});
        picture.write(comment);
        picture.write(plain, 2, plain.length - 2);
        FaceCamera.next = picture.toByteArray();

        // With faceconfig on, the tap on tv_draw_out opens the face screen instead of going on
        // duty.
        tap(home, R.id.tv_draw_out);
        Intent open = Platform.nextScreen(home);
        Activity camera = Robolectric.buildActivity(OfflineFaceLivenessActivity.class, open).setup().get();
        SurfaceView surface = camera.findViewById(R.id.ocr_surface);
        // Each callback of the fake holder is told that the surface was created, since nothing
        // else creates it here, so the screen can start its camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The photo button reaches FaceCamera.takePicture, which delivers the prepared JPEG.
        tap(camera, R.id.ocr_take_photo);
        // The face screen's result is handed back to the home, which then shows an AlertDialog.
        handBack(camera, home);
        Platform.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's posted work runs, after which the home either goes on duty or
        // shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(shadows = FaceCamera.class)
    public void withTheFaceCheckOnOnlyTheDriversOwnFaceGoesOnDuty() throws Exception {
        Driver d = Platform.signedIn();
        d.realName = "张三";
        d.identityCard = "110105198001021233";
        // With faceconfig set, going on duty needs a face check first, and the guide popup is
        // skipped by isFirstOutCar.
        SpUtils.putValue(app, "faceconfig", true);
        SpUtils.putValue(app, "isFirstOutCar", false);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera is registered at index 0, along with the CAMERA permission, for
        // the face screen to open.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SubstituteActivity home = signIn(d);

        // A picture naming another person gets the please_scan_again toast and leaves the driver
        // off duty.
        face(home, "李四", "440304199003154561");
        assertEquals(home.getString(R.string.please_scan_again), ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.workStatus);
        // A picture carrying the platform record's own name and number puts the driver on duty.
        face(home, "张三", "110105198001021233");
        Platform.await(() -> d.workStatus == 1 && home.getString(R.string.main_order_receiving).equals(text(home, R.id.tv_draw_out)));
    }
}
