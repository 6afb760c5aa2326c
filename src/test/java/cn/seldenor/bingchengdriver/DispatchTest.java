/*
 * Robolectric tests that run the driver app's express screens against the platform from
 * Platform.server(), placing orders, sending messages and reading back which driver took which
 * order. Each test first calls driver(), which signs a driver in through the prefs and the cached
 * user, runs ConfigService and starts GDLocationService on a mock AMap fix. home() then wires the
 * keep-alive bindings and runs the LocationService that the express home starts. Every activity
 * and service controller built goes into activities or services, and close() tears them down and
 * clears the mock fix after each test. Helpers such as await(), started() and popupView() turn the
 * main looper until an asynchronous result shows.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.GDLocationService;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.DriverAuth2Aty;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MessageDetailedAty;
import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyMessageAty;
import cn.seldenor.bingchengdriver.ui.activity.PopGrabOrderActivity;
import cn.seldenor.bingchengdriver.ui.activity.PopOrderActivity;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationHelperService;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.OrderListBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.baidu.tts.client.SpeechSynthesizer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.Geo;
import standin.platform.Order;
import standin.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The express home, the hub, the nearby-order list, the dispatch popups and the messages. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    /**
     * The mock position every test drives from; orders are placed at offsets from it, and in the
     * refresh test an order 0.01° off is listed while one 0.2° off is not.
     */
    private static final double LAT = 30.274, LON = 120.155;

    /**
     * One server for the test; orders, messages and assignments go through platform.state(), and
     * the Driver objects it hands out are read back to check what the app sent.
     */
    private final PlatformServer platform = Platform.server();
    private final App app = App.getInstance();
    /**
     * Every controller that open() builds is kept here so close() can take it through pause, stop
     * and destroy; driver() and home() add the services they create to services.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Kept apart from services so a test can destroy this one service and drop it from the list
     * before close() runs.
     */
    private ServiceController<GDLocationService> gdLocation;

    @After
    public void close() {
        for (ActivityController<?> c : activities) {
            c.pause().stop().destroy();
        }
        for (ServiceController<?> c : services) {
            c.destroy();
        }
        // The mock fix is set through a static call on AMapLocationClient, so it would carry into
        // the next test if it were not cleared here.
        AMapLocationClient.setMockLocation(null);
    }

    /** A driver signed in on the app as the sign-in leaves him, in the express service, his order mode set. */
    private Driver driver(int workStatus, int orderType) throws Exception {
        // Platform.signedIn() gives a driver that already has an id and token on the platform; the
        // lines below copy them into the prefs the app reads.
        Driver d = Platform.signedIn();
        // Tests pass 1 to start on duty (the home shows 接单中) and 0 to start off duty.
        d.workStatus = workStatus;
        // Only the order mode under key 2 is created; tests pass orderType 0 in the grab tests and
        // 1 in the dispatch and unfinished-trip tests.
        d.orderModes.put(2, new Driver.OrderMode());
        d.orderModes.get(2).orderType = orderType;
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        SpUtils.putValue(app, "isLogin", true);
        SpUtils.putValue(app, "isFirstOutCar", false);
        SpUtils.putValue(app, "serviceTypeId", "2,4");
        // The driver's entry JSON is parsed as a sign-in reply would be, so the app's cached user
        // matches the platform driver. A field changed after this call reaches the app only if
        // setUser runs again, as the first test does for orderNumToday.
        App.setUser(new Gson().fromJson(d.entryJson(), UserEntry.DataBean.class).getUser());
        // handleIntent calls onHandleIntent directly on the test thread; the next line then waits
        // until "system_config" is true in the prefs.
        Robolectric.buildIntentService(ConfigService.class, new Intent(app, ConfigService.class)).create().handleIntent();
        Platform.await(() -> (Boolean) SpUtils.getValue(app, "system_config", false));
        // The mock fix is set before GDLocationService is created, so the first position it writes
        // is LAT, LON.
        fix(LAT, LON);
        // What the launcher starts before the homes: the fixes into the prefs.
        gdLocation = Robolectric.buildService(GDLocationService.class).create();
        services.add(gdLocation);
        // The latitude is stored as a six-decimal string, so 30.274 must show up as "30.274000"
        // before any home opens.
        Platform.await(() -> "30.274000".equals(SpUtils.getValue(app, "lat", "")));
        return d;
    }

    /**
     * Builds a GPS-provider fix with a fixed city, city code and ad code and installs it through
     * the static mock on AMapLocationClient; it stays until close() clears it or fix() runs again.
     */
    private static void fix(double lat, double lon) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setCity("杭州市");
        l.setCityCode("0571");
        l.setAdCode("330106");
        AMapLocationClient.setMockLocation(l);
    }

    /**
     * The unchecked cast is the caller's to get right: T must match the class the intent names, or
     * the assignment at the call site throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        // The screen class comes from the intent itself, so intents captured from the app (as
        // started() returns them) can be opened exactly as they were sent.
        Class<? extends Activity> c = shadowOf(intent).getIntentClass().asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        activities.add(controller);
        return (T) controller.get();
    }

    /** Opens the express home and runs the location service it starts (Robolectric starts no service). */
    private MainActivity home() throws Exception {
        // The keep-alive sound the location service loops, and the helper it binds to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + cn.seldenor.ezcx.client.apublic.R.raw.novoice), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // The helper's binder is taken from the service object before create() runs, and it is
        // registered so that a bind on the helper's action returns it.
        ServiceController<LocationHelperService> helper = Robolectric.buildService(LocationHelperService.class);
        bindTo(LocationHelperService.class, helper.get().onBind(new Intent()));
        // LocationService's binder comes from a separate instance, because the service the test
        // runs is only built later, from the intent the home starts.
        bindTo(LocationService.class, new LocationService().onBind(new Intent()));
        // Creating the helper can start services of its own; the loop below drops them.
        services.add(helper.create());
        // Drains the app's started-service queue, so the first intent read after the home opens is
        // the one the home started and not one left by the keep-alive pair.
        while (shadowOf(app).getNextStartedService() != null) {
            // what the keep-alive pair bound so far
        }
        MainActivity home = open(new Intent(app, MainActivity.class));
        // The home must have started LocationService; anything else at the head of the queue fails
        // the test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // onStartCommand runs with flags 0 and start id 1, because a started service runs here
        // only when the test builds and starts it.
        services.add(Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1));
        return home;
    }

    /** What a bindService of the service's action (as the keep-alive pair binds each other) connects to. */
    private void bindTo(Class<?> service, android.os.IBinder binder) {
        // toExplicitIntent resolves the action intent to a component in this package, and that
        // same explicit intent is the key the shadow matches when the app binds.
        Intent intent = KeepAliveHelper.toExplicitIntent(app, new Intent(service.getName()).setPackage(app.getPackageName()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Runs the main looper, its clock moving stepMs a turn, until the condition holds. */
    private static void await(long stepMs, long timeoutMs, Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, while each turn moves the looper's clock by stepMs. With
        // stepMs 100 and timeoutMs 10000, each turn sleeps at least 20 ms, so there are about 500
        // turns at most and up to about 50 s of looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs every task due within the next stepMs of looper time, so posted delays
            // and timers elapse without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            // The real sleep gives threads outside the looper, such as network calls to the
            // platform, time to post their results.
            Thread.sleep(20);
        }
    }

    /** The next screen of this class the app started from anywhere (an activity, a service). */
    private Intent started(Class<? extends Activity> screen) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // keeps the match across polls.
        Intent[] found = new Intent[1];
        await(50, 20000, () -> {
            Intent i;
            // Each started intent read here is consumed, so screens started before the match are
            // lost to later calls. The loop stops at the first match and leaves later intents
            // queued.
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            // The poll moves 50 ms of looper time per step and gives up after 20 s of wall-clock
            // time.
            return found[0] != null;
        });
        // The screen that started it runs what it posted (a debounced click lets the next one through).
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a TextView under the view shows text containing the words. */
    private static boolean shows(View v, String words) {
        // Depth-first search; a TextView matches on a substring, so "通知1" would also match a view
        // showing "通知12".
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks every text that SpeechSynthesizer.getSpokenTexts() returns, so an announcement from
     * earlier in the test also counts.
     */
    private static boolean spoken(String words) {
        for (String t : SpeechSynthesizer.getSpokenTexts()) {
            if (t.contains(words)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Idles first so a popup the app posted gets shown. Returns null when there is no popup or the
     * latest one was dismissed, which callers use in their await conditions.
     */
    private static View popupView() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow p = shadowOf(App.getInstance()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    // ------------------------------------------------------------------ the homes

    @Test
    public void expressHomeShowsTheDayGoesOffDutyAndExitsOnADoubleBack() throws Exception {
        // On duty in grab mode, with the two unread messages sent below so the badge reads "2".
        Driver d = driver(1, 0);
        platform.state().sendMessage(d, "车辆年检提醒");
        platform.state().sendMessage(d, "平台规则更新");
        // Set after driver() wrote the cached user, so the next line writes the user again for the
        // home to show 7 orders today.
        d.orderNumToday = 7;
        App.setUser(new Gson().fromJson(d.entryJson(), UserEntry.DataBean.class).getUser());
        MainActivity home = home();
        Platform.await(() -> "2".equals(text(home, R.id.tv_unread_msg_count)));
        assertTrue(text(home, R.id.tv_single_digit).startsWith("7"));
        // Waits for the status button to settle on the receiving text; the literal check below
        // pins that string's value.
        Platform.await(() -> app.getString(R.string.main_order_receiving).equals(text(home, R.id.tv_draw_out)));
        assertEquals("接单中", text(home, R.id.tv_draw_out));

        // With the driver on duty, back only toasts to_exit_carout; the double-back exit is tried
        // below, after going off duty.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.to_exit_carout), ShadowToast.getTextOfLatestToast());

        // tv_finish ends the shift: the platform driver's workStatus turns 0, the button shows
        // main_drawOutcar, and stop_taking_orders is spoken.
        home.findViewById(R.id.tv_finish).performClick();
        Platform.await(() -> d.workStatus == 0 && app.getString(R.string.main_drawOutcar).equals(text(home, R.id.tv_draw_out)));
        await(100, 10000, () -> spoken(app.getString(R.string.stop_taking_orders)));
        // Off duty the home lists the messages instead of the orders.
        await(100, 10000, () -> shows(home.findViewById(R.id.container), "车辆年检提醒"));
        // the service popup offers no service this app has no screen for
        home.findViewById(R.id.tv_title).performClick();
        // Only these three rows are checked hidden; the express row is the one the hub test
        // clicks.
        for (int noScreen : new int[]{R.id.rl_special, R.id.rl_taxi, R.id.rl_interbus}) {
            assertEquals(View.GONE, popupView().findViewById(noScreen).getVisibility());
        }

        // A single back only tells how to leave; a second within 2 s leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The 3 s idle before this puts any earlier back press outside the 2 s window, so this
        // press only toasts.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second press at the same looper time, well inside 2 s, finishes the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * The hub's left, right and grade-rule clicks each start one screen. The express row in the
     * service popup goes to certification or to the express home, depending on the cached user's
     * certification fields.
     */
    @Test
    public void theHubOpensItsMenusAndSwitchesServiceByTheCertification() throws Exception {
        Driver d = driver(0, 0);
        platform.state().sendMessage(d, "欢迎加入");
        MainMainActivity hub = open(new Intent(app, MainMainActivity.class));
        // One message was sent, so the badge must read "1" once the unread count arrives.
        Platform.await(() -> "1".equals(text(hub, R.id.tv_unread_msg_count)));
        hub.findViewById(R.id.title_bar_left_menu).performClick();
        assertNotNull(started(MineCenterActivity.class));
        hub.findViewById(R.id.title_bar_right_menu).performClick();
        assertNotNull(started(MyMessageAty.class));
        hub.findViewById(R.id.tv_usergrade_rule).performClick();
        // The grade-rule page is AboutAty, opened with the type extra 28.
        assertEquals(28, started(AboutAty.class).getIntExtra("type", 0));

        // Not yet certified as an express owner, with the first step to do: the first step opens.
        App.getCurrentUser().setExpress_owner_certify(0);
        // The setters change the cached user directly, so the popup's choice follows them with no
        // platform round trip.
        App.getCurrentUser().setExpress_certify_one(3);
        // iv_add and iv_join each open the service popup; what its express row does is what
        // differs by certification.
        hub.findViewById(R.id.iv_add).performClick();
        popupView().findViewById(R.id.rl_express).performClick();
        // Uncertified, the express row opens DriverAuth2Aty marked as coming from
        // "driverfragment", and the hub stays open.
        assertEquals("driverfragment", started(DriverAuth2Aty.class).getStringExtra("from"));
        assertFalse(hub.isFinishing());

        // Certified, the same row opens the express home and finishes the hub.
        App.getCurrentUser().setExpress_owner_certify(1);
        hub.findViewById(R.id.iv_join).performClick();
        popupView().findViewById(R.id.rl_express).performClick();
        assertNotNull(started(MainActivity.class));
        assertTrue(hub.isFinishing());
    }

    /**
     * A trip this driver already holds is offered again when the home opens, with a spoken
     * reminder, and confirming opens its detail screen.
     */
    @Test
    public void anUnfinishedStrokeIsResumedFromTheHome() throws Exception {
        Driver d = driver(1, 1);
        // take() gives the order to this driver on the platform; the returned order carries the
        // strokeId that the detail screen must receive.
        Order o = platform.state().take(platform.placeOrder(2, LAT + 0.01, LON, "西湖文化广场", "杭州东站"), d.id);
        home();
        // Waits for the popup carrying cancel_commit; as the click below shows, that button
        // resumes the trip.
        await(100, 10000, () -> popupView() != null && popupView().findViewById(R.id.cancel_commit) != null);
        assertTrue(spoken(app.getString(R.string.there_is_a_single_progressive_tense)));
        popupView().findViewById(R.id.cancel_commit).performClick();
        assertEquals(o.strokeId, started(ExpressbusOrderDetailActivity.class).getIntExtra("strokeId", 0));
    }

    // ------------------------------------------------------------------ nearby orders and dispatch

    @Test
    public void onDutyTheNearbyOrderIsListedOnRefreshAnnouncedAndGrabbedToItsTrip() throws Exception {
        // Starts off duty, so the duty click below is what starts the list.
        Driver d = driver(0, 0);
        MainActivity home = home();
        // The condition after this click also waits for speech to finish, so the refresh below
        // starts with nothing playing.
        home.findViewById(R.id.tv_draw_out).performClick();
        await(100, 10000, () -> d.workStatus == 1 && home.findViewById(R.id.rv_expressbus) != null
                && spoken(app.getString(R.string.orders_are_coming_in)) && !TtsController.getInstance(app).isPlaying());

        // Placed 0.2° north of the driver, about 22 km away, this order is left out of the list;
        // the near one is 0.01° off in both directions.
        int far = platform.placeOrder(2, LAT + 0.2, LON, "萧山机场", "杭州东站");
        int near = platform.placeOrder(2, LAT + 0.01, LON + 0.01, "西湖文化广场", "杭州东站");
        // A 400 px downward pull on the refresh layout asks the platform for nearby orders.
        pull(home.findViewById(R.id.mrl_refresh), 400);
        RecyclerView orders = home.findViewById(R.id.rv_expressbus);
        // Exactly one row: the near order and not the far one.
        await(100, 10000, () -> orders.getChildCount() == 1);
        assertTrue(shows(orders, "西湖文化广场"));
        assertFalse(shows(orders, "萧山机场"));
        // A real-time order shows the time it was placed.
        assertTrue(shows(orders, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(platform.state().order(near).createdAt * 1000))));
        await(100, 10000, () -> spoken("西湖文化广场"));

        // hhhh is the row's grab button; grabbing assigns the order to this driver and opens its
        // trip.
        orders.getChildAt(0).findViewById(R.id.hhhh).performClick();
        Intent trip = started(ExpressbusOrderDetailActivity.class);
        Order o = platform.state().order(near);
        assertEquals(d.id, o.driverId);
        assertEquals(o.strokeId, trip.getIntExtra("strokeId", 0));
        // The far order stays unassigned, with driverId 0.
        assertEquals(0, platform.state().order(far).driverId);
    }

    /**
     * Once the home stops, LocationService's poll finds the nearby order and starts the grab
     * popup; taking the order there assigns it.
     */
    @Test
    public void inTheBackgroundTheNearbyOrderPopsUpAndTakingItOpensItsTrip() throws Exception {
        Driver d = driver(1, 0);
        ActivityController<?> controller;
        MainActivity home = home();
        // home() opened one activity in this test, so index 0 is the home's controller.
        controller = activities.get(0);
        await(100, 10000, () -> home.findViewById(R.id.rv_expressbus) != null);
        int id = platform.placeOrder(2, LAT + 0.01, LON, "西湖文化广场", "杭州东站");

        // The driver leaves the app: the list stops and the location service polls instead.
        controller.pause().stop();
        // Started by the service rather than by an activity, so started() reads it from the
        // application's queue.
        Intent popup = started(PopGrabOrderActivity.class);
        PopGrabOrderActivity grab = open(popup);
        // The popup shows the pickup from the dataBean it was started with.
        assertEquals("西湖文化广场", text(grab, R.id.tv_start));
        await(100, 5000, () -> spoken("西湖文化广场"));

        // iv_commit takes the order: the platform assigns it to this driver, and the trip opens
        // with its strokeId.
        grab.findViewById(R.id.iv_commit).performClick();
        Intent trip = started(ExpressbusOrderDetailActivity.class);
        assertEquals(d.id, platform.state().order(id).driverId);
        assertEquals(platform.state().order(id).strokeId, trip.getIntExtra("strokeId", 0));
    }

    /**
     * In dispatch mode the app sends the driver's position over the order socket; an order the
     * platform assigns then arrives as PopOrderActivity, whose confirm button opens the trip.
     */
    @Test
    public void aDispatchedOrderPopsUpAndOpensItsTrip() throws Exception {
        Driver d = driver(0, 1);
        // The position through Redis stops, so the one the platform gets is the order socket's.
        gdLocation.destroy();
        // Removed from the list so close() does not destroy it a second time.
        services.remove(gdLocation);
        // Seven decimals, so the position the platform gets must have been rounded: 30.2741234
        // becomes 30.274123.
        fix(30.2741234, LON);
        MainActivity home = home();
        await(100, 10000, () -> cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager.getInstance().state == 1);
        home.findViewById(R.id.tv_draw_out).performClick();
        // In dispatch mode the list sends the driver's position (to six decimals) over the order socket.
        await(100, 10000, () -> d.lat == 30.274123);
        // assign() pushes the order to this driver with no action in the app; it is placed 0.02°
        // north of LAT, about 2.2 km away.
        Order o = platform.state().assign(platform.placeOrder(2, LAT + 0.02, LON, "西湖文化广场", "杭州东站"), d.id);

        // started() finds the popup the app opened, and open() builds it from that very intent.
        PopOrderActivity pop = open(started(PopOrderActivity.class));
        await(100, 10000, () -> "西湖文化广场".equals(text(pop, R.id.tv_start)));
        assertEquals("杭州东站", text(pop, R.id.tv_end));
        // The trip's length in km with its decimals (offer_distance is in meters).
        assertTrue(text(pop, R.id.tv_order_info).contains(String.format("%.2f", o.tripDistance() / 1000.0)));
        // and the pickup's distance from the driver's position, the last fix the app stored.
        double lat = Double.parseDouble((String) SpUtils.getValue(app, "lat", ""));
        // The expected distance is computed from the latitude stored in the prefs, so the check
        // holds whichever fix last reached them; String.format uses the default locale for the
        // decimal point.
        assertTrue(text(pop, R.id.tv_order_info).contains(app.getString(R.string.away_from_you_two)
                + String.format("%.2f", Geo.distanceMeters(lat, LON, o.originLat, o.originLon) / 1000)));
        assertTrue(spoken("西湖文化广场"));

        // Confirming opens the trip with the order's strokeId and finishes the popup.
        pop.findViewById(R.id.iv_commit).performClick();
        assertEquals(o.strokeId, started(ExpressbusOrderDetailActivity.class).getIntExtra("strokeId", 0));
        assertTrue(pop.isFinishing());
    }

    /**
     * A grab that loses to another driver shows the platform's error in a popup whose close button
     * finishes the grab screen. Closing a second grab popup refuses the order without assigning
     * it.
     */
    @Test
    public void anOrderAnotherDriverTookFirstShowsTheFailureAndTheRefusalCloses() throws Exception {
        Driver d = driver(1, 0);
        Driver other = Platform.signedIn();
        int id = platform.placeOrder(2, LAT + 0.01, LON, "西湖文化广场", "杭州东站");
        // grabPopup() builds the intent directly, so the popup opens without waiting for the poll.
        PopGrabOrderActivity first = open(grabPopup(id));
        // The other driver takes the order after the popup opened and before the click.
        platform.state().take(id, other.id);
        first.findViewById(R.id.iv_commit).performClick();
        await(100, 10000, () -> popupView() != null && popupView().findViewById(R.id.tv_error_desc) != null);
        // The error text comes from the platform's refusal.
        assertEquals("订单已被抢或已取消", ((TextView) popupView().findViewById(R.id.tv_error_desc)).getText().toString());
        popupView().findViewById(R.id.iv_close).performClick();
        assertTrue(first.isFinishing());

        // The second order is placed at the driver's own position.
        PopGrabOrderActivity second = open(grabPopup(platform.placeOrder(2, LAT, LON, "杭州东站", "西湖")));
        second.findViewById(R.id.iv_close).performClick();
        assertTrue(second.isFinishing());
        // The test reads placeOrder ids as consecutive: the second order is id + 1.
        assertEquals(0, platform.state().order(id + 1).driverId);
        assertEquals(other.id, platform.state().order(id).driverId);
        // Makes sure the two sign-ins gave different drivers, without which the checks above could
        // pass for the wrong reason.
        assertTrue(d.id != other.id);
    }

    /** The grab popup as the location service's poll opens it. */
    private Intent grabPopup(int orderId) {
        // Fills the order bean the popup reads from the platform's copy of the order. distance is
        // fixed at "1000" and appointment_time at "0"; the offer distance and price come from the
        // order.
        Order o = platform.state().order(orderId);
        OrderListBean.DataBean.OrdersBean bean = new OrderListBean.DataBean.OrdersBean();
        bean.setOrder_id(o.id);
        bean.setOrigin(o.origin);
        bean.setDestination(o.destination);
        bean.setDistance("1000");
        bean.setOffer_distance(String.valueOf(o.tripDistance()));
        bean.setOffer_price(String.valueOf(o.offerPrice));
        bean.setAppointment_time("0");
        // Router.route resolves the route string to an intent for the popup screen, and the extras
        // are then added to it.
        Intent intent = (Intent) Router.route(app, "activity://app.PopGrabOrderActivity");
        return intent.putExtra("serviceType", 2).putExtra("dataBean", bean);
    }

    // ------------------------------------------------------------------ messages

    @Test
    public void messagesPageOnPullOpenTheirTextAndDelete() throws Exception {
        Driver d = driver(0, 0);
        // Twelve messages, more than the first page of ten that the list loads.
        for (int i = 1; i <= 12; i++) {
            platform.state().sendMessage(d, "通知" + i);
        }
        MyMessageAty messages = open(new Intent(app, MyMessageAty.class));
        // the chat is off (no "timconfig"): no tab bar
        assertEquals(View.GONE, messages.findViewById(R.id.ll_message_tab).getVisibility());
        RecyclerView list = messages.findViewById(R.id.home_messge_list);
        // Waits for the first page: 10 of the 12 messages.
        await(100, 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // Scrolled to the last row, so the pull below goes past the end.
        list.scrollToPosition(9);
        await(100, 2000, () -> !list.canScrollVertically(1));
        // A 400 px upward pull past the end loads the next page, which brings the count to 12.
        pull(messages.findViewById(R.id.mrl_refresh), -400);
        await(100, 10000, () -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        // The newest message comes first, so row 0 shows 通知12.
        await(100, 2000, () -> list.getChildCount() > 0 && shows(list.getChildAt(0), "通知12"));
        list.getChildAt(0).findViewById(R.id.item_home_message_tv_message).performClick();
        Intent detail = started(MessageDetailedAty.class);
        assertEquals("通知12", detail.getStringExtra("content"));
        // Opening the message marks it read on the platform; it is the twelfth sent, at index 11.
        assertTrue(d.messages.get(11).read);
        assertEquals("通知12", text(open(detail), R.id.item_home_message_tv_message));

        // Deleting row 0 also removes 通知12 on the platform, which leaves 通知11 last, at index 10.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        await(100, 10000, () -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, d.messages.size());
        assertEquals("通知11", d.messages.get(10).content);
    }

    /** A finger pulling the list down (dy > 0, refresh) or up past its end (dy < 0, load more). */
    private static void pull(View layout, float dy) {
        // Every event shares downTime t, and each event's own time grows by 10 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // A downward pull starts 10 px from the top and an upward one 10 px from the bottom, so
        // the finger starts inside the layout.
        float y = dy > 0 ? 10f : layout.getHeight() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of dy/5 each: for dy 400 starting at y 10, the finger passes 90, 170,
            // 250, 330 and 410.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy / 5, 0));
        }
        // The finger lifts at y + dy at 100 ms, so the whole pull spans 100 ms of event time.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
