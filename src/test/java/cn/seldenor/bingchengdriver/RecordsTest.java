/*
 * Robolectric UI tests that sign a driver into the Platform server before each test, seed orders,
 * order modes, pickup points or chat messages into its state, then drive the app's screens and
 * check what they show. The performance and rating charts, heat map, order and appointment lists,
 * order-mode settings and chat are covered. Screens are reached the way a user would: a click on
 * one activity, then `open` reads the intent that click started and builds the target activity
 * from it. Most checks poll with `Platform.await`, because the screens load their data after they
 * are built.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.tim.activity.ChatActivity;
import cn.seldenor.bingchengdriver.ui.activity.AssessmentStatisticalAty;
import cn.seldenor.bingchengdriver.ui.activity.EvaluationPassengerAty;
import cn.seldenor.bingchengdriver.ui.activity.HeatmapAty;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyAppointmentAty;
import cn.seldenor.bingchengdriver.ui.activity.MyMessageAty;
import cn.seldenor.bingchengdriver.ui.activity.MyRouteAty;
import cn.seldenor.bingchengdriver.ui.activity.OrderModeSettingActivity;
import cn.seldenor.bingchengdriver.ui.activity.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusEvaluatingAty;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cjj.MaterialRefreshLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.tencent.imsdk.ImBus;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.Order;
import standin.platform.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Application instance used as the context for SpUtils writes and for reading string
     * resources.
     */
    private final App app = App.getInstance();
    /**
     * Server-side state of the signed-in session, refreshed by `signIn` before each test; tests
     * seed orders into it directly.
     */
    private PlatformState state;
    private Driver driver;

    @Before
    public void signIn() throws Exception {
        // ButterKnife ignores a click until the one before it was let through on the main looper;
        // a looper dropped with the previous test leaves it waiting.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private, and passing null to `set` works only because it is static, so one
        // write resets it for every listener.
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The uid, token and user below are written after sign-in because they come from the new
        // driver; every screen built later in a test reads them.
        driver = Platform.signedIn();
        state = Platform.server().state();
        SpUtils.putValue(app, "uid", driver.id);
        SpUtils.putValue(app, "token", driver.token);
        // Service types 2 and 4 are the two that the tests seed orders for and switch between in
        // the pickers.
        SpUtils.putValue(app, "serviceTypeId", "2,4");
        App.setUser(new Gson().fromJson(driver.userJson(), UserEntry.DataBean.UserBean.class));
    }

    /**
     * Checks that the last click started the expected screen, then builds that screen from the
     * same intent so its extras reach it; it fails the test if another screen was started.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent intent = Platform.nextScreen(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** An order of the service the driver took and brought to its end, meters driven, seconds after accepting. */
    private Order served(int serviceType, int meters, long seconds) {
        // Every order served here starts and ends at the same point; only the service type,
        // distance and timing differ.
        Order o = state.placeOrder(serviceType, 22.54, 114.05, "East Gate", "West Station");
        state.assign(o.id, driver.id);
        o.distanceDriven = meters;
        // Times are epoch seconds, so 5400 puts acceptance an hour and a half before now.
        o.acceptedAt = System.currentTimeMillis() / 1000 - seconds;
        state.setStrokeStatus(o.id, Order.STROKE_DONE);
        return o;
    }

    /** A tap, then the frame after it. */
    private static void click(View v) {
        v.performClick();
        // Draining the main looper lets the click's posted work, including ButterKnife re-enabling
        // clicks, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Entry> series(LineChart chart, int i) {
        // An empty list, rather than a null-pointer failure, lets `await` predicates poll before
        // the chart has any data.
        return chart.getLineData() == null ? new ArrayList<Entry>() : chart.getLineData().getDataSets().get(i).getEntries();
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        // The holder stays null until the adapter has bound and laid out that position, so the tap
        // waits for it.
        Platform.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void performanceShowsTheServedOrdersByWeekAndDayInKmAndHours() throws Exception {
        // 1500 m over 5400 s is expected to show as 1.50 km and 1.50 h.
        Order o = served(2, 1500, 5400);
        Activity mine = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        click(mine.findViewById(R.id.mine_examine));
        AssessmentStatisticalAty stats = open(mine, AssessmentStatisticalAty.class);
        LineChart chart = (LineChart) stats.findViewById(R.id.chart1);

        Platform.await(() -> text(stats, R.id.tv_mileage).startsWith("1.50KM"));
        assertTrue(text(stats, R.id.tv_time).startsWith("1.50h"));
        assertTrue(text(stats, R.id.tv_amount_water).startsWith("13.0"));
        // Maps DAY_OF_WEEK onto a Monday-first index: Monday (2) gives (2+5)%7 = 0, and Sunday (1)
        // gives 6.
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(7, series(chart, 0).size());
        assertEquals(13f, series(chart, 0).get(weekday).getY(), 0.01);
        assertEquals("收入", chart.getLineData().getDataSets().get(0).getLabel());
        String week = text(stats, R.id.tv_current_date);
        // Pressing the right arrow on the current week must leave the date label unchanged.
        click(stats.findViewById(R.id.iv_right));
        assertEquals("▶ stops at the current week", week, text(stats, R.id.tv_current_date));

        // The day tab is expected to plot 24 hourly points, with the one order counted in the hour
        // it finished.
        click(stats.findViewById(R.id.ll_day));
        Platform.await(() -> series(chart, 1).size() == 24);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(o.finishedAt * 1000);
        assertEquals(1f, series(chart, 1).get(at.get(Calendar.HOUR_OF_DAY)).getY(), 0.01);
        assertTrue(text(stats, R.id.tv_order_number).startsWith("1\n"));

        // the chosen service type stays for the next tab
        served(4, 2500, 1800);
        // The service-type picker opens as a popup; its `rl_substituted` row selects the type of
        // the 2500 m order, so the mileage switches to 2.50 km.
        click(stats.findViewById(R.id.iv_service_type));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_substituted));
        Platform.await(() -> text(stats, R.id.tv_mileage).startsWith("2.50KM"));
        // Going back to the week tab must keep the service type chosen on the day tab.
        click(stats.findViewById(R.id.ll_week));
        Platform.await(() -> series(chart, 0).size() == 7);
        assertTrue(text(stats, R.id.tv_mileage).startsWith("2.50KM"));
    }

    @Test
    public void aShortServiceShowsMetersAndMinutes() throws Exception {
        // Below a kilometre the distance is shown in meters, and 90 s shows as 1.50 minutes.
        served(2, 850, 90);
        AssessmentStatisticalAty stats = Robolectric.buildActivity(AssessmentStatisticalAty.class).setup().get();
        Platform.await(() -> text(stats, R.id.tv_mileage).startsWith("850M"));
        assertTrue(text(stats, R.id.tv_time).startsWith("1.50m"));
    }

    @Test
    public void passengerRatingsFollowTheChosenServiceType() throws Exception {
        // Two type-2 ratings, 4 and 5, should average 4.5; the lone type-4 rating of 3 appears
        // only after switching type.
        served(2, 1000, 600).passengerRank = 4;
        served(2, 1000, 600).passengerRank = 5;
        served(4, 1000, 600).passengerRank = 3;
        Activity mine = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        click(mine.findViewById(R.id.evaluation_passengers));
        EvaluationPassengerAty ratings = open(mine, EvaluationPassengerAty.class);
        Platform.await(() -> text(ratings, R.id.tv_amount_water).startsWith("4.5\n"));
        LineChart chart = (LineChart) ratings.findViewById(R.id.evaluation_chart);
        // The first data set must carry the ratings label.
        assertEquals("评价", chart.getLineData().getDataSets().get(0).getLabel());
        assertTrue(text(ratings, R.id.tv_order_number).startsWith("2\n"));

        click(ratings.findViewById(R.id.iv_service_type));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(picker.getContentView().findViewById(R.id.rl_substituted));
        Platform.await(() -> text(ratings, R.id.tv_amount_water).startsWith("3.0\n"));
        assertTrue(text(ratings, R.id.tv_order_number).startsWith("1\n"));
    }

    @Test
    public void heatMapShowsWhereOrdersOfTheDriversServiceWereAsked() throws Exception {
        // Two type-2 requests and one type-4 request; the test expects only the type-2 points in
        // the heat layer.
        state.placeOrder(2, 22.61, 114.01, "a", "b");
        state.placeOrder(2, 22.62, 114.02, "c", "d");
        state.placeOrder(4, 22.63, 114.03, "e", "f");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.tv_finish));
        HeatmapAty heatmap = open(home, HeatmapAty.class);
        MapView map = (MapView) heatmap.findViewById(R.id.map);

        // The heat layer is added only after its data loads, so the wait is on the first tile
        // overlay.
        Platform.await(() -> !map.getMap().getTileOverlays().isEmpty());
        List<LatLng> points = map.getMap().getTileOverlays().get(0).getTileProvider().getData();
        assertTrue(points.contains(new LatLng(22.61, 114.01)));
        assertTrue(points.contains(new LatLng(22.62, 114.02)));
        assertFalse(points.contains(new LatLng(22.63, 114.03)));
    }

    @Test
    public void myOrdersPageAndEachStrokeOpensByItsState() throws Exception {
        // Ten finished orders fill the first page; the waiting stroke, placed last, is expected
        // only after the list pulls in more.
        for (int i = 0; i < 10; i++) {
            served(2, 1000, 600);
        }
        Order waiting = state.placeOrder(2, 22.54, 114.05, "Newest", "Stroke");
        state.assign(waiting.id, driver.id);
        Activity mine = Robolectric.buildActivity(MineCenterActivity.class).setup().get();
        click(mine.findViewById(R.id.mine_myorders));
        MyRouteAty routes = open(mine, MyRouteAty.class);
        RecyclerView list = (RecyclerView) routes.findViewById(R.id.rv_order);
        Platform.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        MaterialRefreshLayout refresh = (MaterialRefreshLayout) routes.findViewById(R.id.mrl_refresh);
        // The finger goes down at y=600 and moves up to y=100, a 500 px drag within 100 ms; the
        // list is then expected to grow from 10 rows to 11.
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        Platform.await(() -> list.getAdapter().getItemCount() == 11);

        // Row 0 is the newest, still-open stroke and opens order details; row 1 is a finished
        // stroke and opens the evaluation screen.
        tap(list, 0);
        assertEquals(ExpressbusOrderDetailActivity.class.getName(), Platform.nextScreen(routes).getComponent().getClassName());
        tap(list, 1);
        assertEquals(ExpressbusEvaluatingAty.class.getName(), Platform.nextScreen(routes).getComponent().getClassName());
    }

    @Test
    public void bookedExpressOrdersOpenFromTheHomesAppointmentRow() throws Exception {
        Order booked = state.placeOrder(2, 22.54, 114.05, "Airport", "Harbour");
        // Marked as an appointment one hour from now, so the home screen is expected to show its
        // appointment row.
        booked.isAppointment = 1;
        booked.appointmentTime = System.currentTimeMillis() / 1000 + 3600;
        state.assign(booked.id, driver.id);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = home.findViewById(R.id.tv_main_appointment);
        Platform.await(() -> row.getVisibility() == View.VISIBLE);
        click(row);
        MyAppointmentAty appointments = open(home, MyAppointmentAty.class);
        RecyclerView list = (RecyclerView) appointments.findViewById(R.id.rv_order);
        Platform.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        tap(list, 0);
        // the notice tells the time as the list does
        String time = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(((TextView) row).getText().toString().contains(time));
        // While the car status is not 1, a tap only shows the not-out-yet toast; setting it to 1
        // lets the same tap open order details.
        assertEquals(app.getString(R.string.not_out_yet), ShadowToast.getTextOfLatestToast());
        App.getCurrentUser().getCar_status().setStasus(1);
        tap(list, 0);
        assertEquals(ExpressbusOrderDetailActivity.class.getName(), Platform.nextScreen(appointments).getComponent().getClassName());
    }

    @Test
    public void orderModeLoadsSavesAndKeepsItsPickupPoints() throws Exception {
        // A type-2 mode whose window starts in one hour and lasts one hour, plus one pickup point
        // of that type.
        Driver.OrderMode mode = new Driver.OrderMode();
        mode.type = 2;
        mode.startTime = System.currentTimeMillis() / 1000 + 3600;
        mode.endTime = mode.startTime + 3600;
        driver.orderModes.put(2, mode);
        Driver.SendLocation gate = new Driver.SendLocation();
        gate.id = 1;
        gate.serviceType = 2;
        gate.address = "East Gate";
        gate.lat = 22.54;
        gate.lon = 114.05;
        driver.sendLocations.add(gate);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.tv_pattern));
        OrderModeSettingActivity setting = open(home, OrderModeSettingActivity.class);
        RecyclerView points = (RecyclerView) setting.findViewById(R.id.rv_mode);
        Platform.await(() -> setting.findViewById(R.id.ll_subscribe).getVisibility() == View.VISIBLE
                && points.getAdapter() != null && points.getAdapter().getItemCount() == 1);
        // With this saved window the test expects the subscribe section shown, the current-time
        // row hidden and the start time formatted by `DateUtils`.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_current_time).getVisibility());
        assertEquals(DateUtils.formatMonthDayTime(mode.startTime), text(setting, R.id.tv_subscribe_start));

        // onCreate hides the pickup-point section (vvv) and nothing shows it again; shown here so
        // that its rows are laid out and can be tapped.
        setting.findViewById(R.id.vvv).setVisibility(View.VISIBLE);
        click(setting.findViewById(R.id.tv_input_limit));
        Intent pick = Platform.nextScreen(setting);
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The address picker is expected to be started with mode 5.
        assertEquals(5, pick.getIntExtra("mode", 0));
        // The picked address is fed back as if the picker returned, with 1001 passed as the result
        // code; it is expected to be saved to the driver as a second pickup point.
        shadowOf(setting).receiveResult(pick, 1001,
                new Intent().putExtra("address", "West Station").putExtra("lat", 22.6).putExtra("lng", 114.1));
        Platform.await(() -> points.getAdapter().getItemCount() == 2);
        assertEquals("West Station", driver.sendLocations.get(1).address);
        assertEquals(114.1, driver.sendLocations.get(1).lon, 1e-9);

        // Tapping row 0 removes the first point, East Gate, leaving only West Station on both the
        // screen and the server.
        tap(points, 0);
        Platform.await(() -> points.getAdapter().getItemCount() == 1);
        assertEquals(1, driver.sendLocations.size());
        assertEquals("West Station", driver.sendLocations.get(0).address);

        // Choosing grab orders and committing closes the screen and saves order type 0 for service
        // type 2.
        click(setting.findViewById(R.id.ll_grab_orders));
        click(setting.findViewById(R.id.tv_mode_commit));
        Platform.await(setting::isFinishing);
        assertEquals(0, driver.orderModes.get(2).orderType);
    }

    @Test
    public void chatSignsInWithTheSigAndCarriesMessagesBothWays() throws Exception {
        // Chat setup runs only with the `timconfig` flag on and a stored user sig; the sign-in is
        // then expected to log in with the driver's phone as the user.
        SpUtils.putValue(app, "timconfig", true);
        SpUtils.putValue(app, "user_sig", driver.userSig);
        ActivityController<MainMainActivity> screen = Robolectric.buildActivity(MainMainActivity.class).setup();
        MainMainActivity home = screen.get();
        Platform.await(() -> driver.phone.equals(TIMManager.getInstance().getLoginUser()));
        // The passenger's chat id is the driver's phone prefixed with "p".
        String passenger = "p" + driver.phone;
        ImBus.send(passenger, driver.phone, "I am at the east gate");

        click(home.findViewById(R.id.title_bar_right_menu));
        MyMessageAty messages = open(home, MyMessageAty.class);
        click(messages.findViewById(R.id.main_chatmassage));
        Platform.await(() -> {
            ListView sessions = (ListView) messages.findViewById(R.id.lv_conversation);
            return sessions != null && sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1;
        });
        shadowOf((ListView) messages.findViewById(R.id.lv_conversation)).performItemClick(0);
        ChatActivity chat = open(messages, ChatActivity.class);
        ListView lines = (ListView) chat.findViewById(R.id.lv_chat_messages);
        Platform.await(() -> lines.getAdapter().getCount() == 1);

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("On my way");
        click(chat.findViewById(R.id.btn_chat_send));
        List<TIMMessage> received = new ArrayList<>();
        // Each poll drains the passenger's mailbox into `received`; the `||` keeps the wait
        // satisfied once anything has arrived, even if a later drain adds nothing.
        Platform.await(() -> received.addAll(ImBus.takeMailbox(passenger)) || !received.isEmpty());
        assertEquals("On my way", ChatManager.getText(received.get(0)));
        // The list should then hold the passenger's first line plus the sent one, and three lines
        // after the reply.
        Platform.await(() -> lines.getAdapter().getCount() == 2);
        ImBus.send(passenger, driver.phone, "Thanks");
        Platform.await(() -> lines.getAdapter().getCount() == 3);

        // the expired-signature notice, on a turn of the screen, is not left without its text
        ImBus.expireSig(driver.phone);
        // An expired sig is expected to bring up the fragment tagged NotifyDialog; the screen is
        // then recreated, and each dialog fragment restored with it must still show a message.
        Platform.await(() -> home.getSupportFragmentManager().findFragmentByTag("NotifyDialog") != null);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment shown : screen.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                TextView message = ((DialogFragment) shown).getDialog().findViewById(android.R.id.message);
                assertFalse(TextUtils.isEmpty(message.getText()));
            }
        }
    }
}
