/*
 * Drives the app by synthetic touches in Robolectric, from the launcher's consent popup through
 * the guide and sign-in to the home and the screens it opens. At each window it checks that every
 * visible clickable view or text field has a size, lies inside the screen less the system bars,
 * and gets a touch aimed at its centre. tap checks the window it touches and next checks each
 * window it launches, so every window on the way is checked. next builds each screen from the
 * intent Platform.nextScreen reports and keeps its controller in the static map, tearing down a
 * finishing screen when the walk leaves it.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Platform;
import standin.platform.Driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start by touch on a phone of 360 by 740 dp: each screen and popup on the way
 * has every control it shows on the screen, with a size, and reached by a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Controllers of the screens next launched, keyed by their activity. An entry is removed, and
     * its screen destroyed, only when next is called from that activity after it has begun
     * finishing. Screens built in the test body, such as the launcher, are never put here.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    @Test
    public void fromTheConsentToTheHomeEachControlShowsAndTakesATouch() throws Exception {
        // The bars must exist before any activity is set up, since assertReachable takes their
        // insets off the screen rectangle.
        phoneBars();
        // Its phone and password are typed on the sign-in screens further down.
        Driver driver = Platform.signedIn();
        // withdrawals to bank cards, so the wallet shows its bank card row
        Platform.server().state().withdrawClose = "close";
        // One message, so the message list below waits for exactly one row and taps it.
        Platform.server().state().sendMessage(driver, "walk");
        Driver.Car car = new Driver.Car();
        car.carVersion = "BYD Qin";
        car.licensePlate = "粤B12345";
        driver.cars.add(car);
        Driver.BankCard card = new Driver.BankCard();
        card.id = 100;
        card.bankName = "招商银行";
        card.cardNumber = "6225880112345678";
        driver.bankCards.add(card);
        // the launcher, refused by its signature check, stays up only to show its consent popup
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.showProtocolDialog();
        // The protocol link opens a screen; it is checked by next and finished at once, and the
        // walk goes back to the same consent popup.
        tap(popup().getContentView().findViewById(R.id.tv_protorol));
        next(splash).finish();
        tap(popup().getContentView().findViewById(R.id.tv_agreed));
        Activity lead = next(splash);
        // The guide has three pages, so two swipes reach the last one and the third, made on the
        // last page, leads on to sign-in.
        for (int page = 0; page < 3; page++) {
            swipeLeft(lead.findViewById(R.id.lead_viewPager));
        }
        Activity signIn = next(lead);
        ((EditText) signIn.findViewById(R.id.userlogin_phone)).setText(driver.phone);
        // Each of these screens is opened, checked and finished, so the next tap still lands on
        // the sign-in screen.
        for (int id : new int[]{R.id.tv_newlogin_remark, R.id.tv_quhao}) {
            open(signIn, id).finish();
        }
        // The password screen reuses the id userlogin_phone for its password field.
        Activity password = open(signIn, R.id.usertlogin_next);
        ((EditText) password.findViewById(R.id.userlogin_phone)).setText(driver.password);
        Activity home = open(password, R.id.usertlogin_commit);
        assertTrue(home instanceof MainActivity);
        // The title shows a popup, which must be closed by its cancel icon before other controls
        // of the home can be touched.
        tap(home.findViewById(R.id.tv_title));
        tap(popup().getContentView().findViewById(R.id.iv_cancel));
        for (int id : new int[]{R.id.tv_usergrade_rule, R.id.tv_pattern, R.id.tv_finish}) {
            open(home, id).finish();
        }
        Activity messages = open(home, R.id.title_bar_right_menu);
        RecyclerView rows = (RecyclerView) messages.findViewById(R.id.home_messge_list);
        // The list fills asynchronously, so the tap waits for the one row the message above
        // produces.
        Platform.await(() -> rows.getChildCount() == 1);
        tap(rows.getChildAt(0));
        next(messages);

        Activity mine = open(home, R.id.title_bar_left_menu);
        for (int id : new int[]{R.id.mine_center_setting, R.id.mycenter_avator, R.id.mine_myorders, R.id.mine_examine,
                R.id.mine_mycars, R.id.mine_myrecommended, R.id.evaluation_passengers}) {
            open(mine, id).finish();
        }
        // The wallet is opened from the mine screen, and the bank card screen from the wallet.
        Activity cards = open(open(mine, R.id.mine_mywattle), R.id.bankcard_num);
        // The card list container shows only once the cards have loaded, and only then can its
        // controls be checked.
        Platform.await(() -> cards.findViewById(R.id.ll_mybankcard).isShown());
        tap(cards.findViewById(R.id.dianji));
        assertTrue(cards.isFinishing());

        // The draw-out control shows a popup whose guide entry opens the last screen of the walk.
        tap(home.findViewById(R.id.tv_draw_out));
        tap(popup().getContentView().findViewById(R.id.pop_guide));
        next(home);
    }

    /** Touches the control and checks the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        // The window tapped is checked by tap, and the window opened is checked by next.
        tap(from.findViewById(id));
        return next(from);
    }

    /** A status bar and a navigation bar, as a phone has (Robolectric's system UI has none by default). */
    private static void phoneBars() throws Exception {
        // SystemUi is reached by name and by reflection, and its methods are made accessible
        // before they are invoked.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method ofDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
        ofDisplay.setAccessible(true);
        Object ui = ofDisplay.invoke(null);
        // Each pair names a setter and the static field holding the behaviour passed to it; the
        // setter is looked up by that field's type.
        for (String[] bar : new String[][]{{"setStatusBarBehavior", "STANDARD_STATUS_BAR"}, {"setNavigationBarBehavior", "THREE_BUTTON_NAVIGATION"}}) {
            Field behavior = systemUi.getField(bar[1]);
            behavior.setAccessible(true);
            Method set = systemUi.getMethod(bar[0], behavior.getType());
            set.setAccessible(true);
            set.invoke(ui, behavior.get(null));
        }
    }

    /**
     * The looper idles first so that a popup posted by the last tap is shown; the popup returned
     * is the application's latest, whichever screen showed it.
     */
    private static PopupWindow popup() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen the activity opens next, launched, its controls checked. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = Platform.nextScreen(from);
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup();
        // Only a finishing screen with a controller in the map is paused, stopped and destroyed
        // here.
        if (from.isFinishing() && screens.containsKey(from)) {
            // the screen left goes away, its timers with it
            screens.remove(from).pause().stop().destroy();
        }
        screens.put(screen.get(), screen);
        // Lets posted layout and loading work run, so the check sees the screen as it is drawn.
        ShadowLooper.idleMainLooper();
        assertReachable(screen.get().getWindow().getDecorView());
        return screen.get();
    }

    /**
     * The rectangle in screen coordinates; for example, a 200 by 50 view at (40, 100) gives (40,
     * 100, 240, 150).
     */
    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * Matches by the end of the class name, so a ViewPager or RecyclerView from any package
     * counts.
     */
    private static boolean scrolls(View v) {
        return v instanceof ScrollView || v instanceof AbsListView || v.getClass().getName().endsWith("ViewPager")
                || v.getClass().getName().endsWith("RecyclerView");
    }

    /** The view a touch at this point of the window goes to. */
    private static View receiver(View v, int x, int y) {
        // A hidden view, or one whose rectangle misses the point, takes no touch, and neither does
        // anything inside it.
        if (v.getVisibility() != View.VISIBLE || !onScreen(v).contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, as later children are drawn on top; the first
            // that takes the touch wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View child = receiver(((ViewGroup) v).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // Only when no child takes the touch does the view itself take it, and only if it is
        // clickable or a text field.
        return v.isClickable() || v instanceof EditText ? v : null;
    }

    /** Every control the window shows has a size, lies on the screen and takes a touch at its centre. */
    private static void assertReachable(View root) {
        DisplayMetrics m = root.getResources().getDisplayMetrics();
        Insets bars = root.getRootWindowInsets().getInsets(WindowInsets.Type.systemBars());
        // At 360 by 740 dp and xhdpi the display is 720 by 1480 px, so with a t px status bar and
        // a b px navigation bar the rectangle is (0, t, 720, 1480 - b).
        Rect screen = new Rect(bars.left, bars.top, m.widthPixels - bars.right, m.heightPixels - bars.bottom);
        List<String> faults = new ArrayList<>();
        collect(root, root, screen, false, faults);
        // The failure message starts with the window's title, so it is clear which window failed.
        assertTrue(((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() + " " + faults, faults.isEmpty());
    }

    /**
     * Runs three checks in order: zero size, outside the screen, and not reached at the centre.
     * Because the checks are chained with else-if, a control reports at most one fault. The bounds
     * check is skipped under a scrolling ancestor, where rows may be scrolled out, and the reach
     * check runs only when the centre lies on the screen.
     */
    private static void collect(View root, View v, Rect screen, boolean inList, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = onScreen(v);
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        if ((v.isClickable() || v instanceof EditText) && v.getWidth() * v.getHeight() == 0) {
            faults.add(name + " is 0 px");
        } else if ((v.isClickable() || v instanceof EditText) && !inList && !screen.contains(r)) {
            faults.add(name + " lies off the screen at " + r);
        } else if ((v.isClickable() || v instanceof EditText) && screen.contains(r.centerX(), r.centerY())) {
            View got = receiver(root, r.centerX(), r.centerY());
            View p = got;
            // Walks up from the view that got the touch; the control counts as reached if that
            // view is the control or lies inside it.
            while (p != null && p != v) {
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
            if (p == null) {
                faults.add(name + " is not reached by a touch, which goes to " + got);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Once any ancestor scrolls, inList stays true for the whole subtree.
                collect(root, ((ViewGroup) v).getChildAt(i), screen, inList || scrolls(v), faults);
            }
        }
    }

    /** Touches the control at its centre, as a finger would, after checking its window. */
    private static void tap(View v) {
        ShadowLooper.idleMainLooper();
        assertReachable(v.getRootView());
        int[] at = new int[2];
        // dispatchTouchEvent on the root view takes window coordinates; for example, an 80 by 40
        // view at (100, 200) is touched at (140, 220).
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one down time, with the up 50 ms later at the same point, which is
        // read as a tap rather than a drag.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger from the right of the view to its left. */
    private static void swipeLeft(View v) {
        // For a 720 px wide view at x 0, the finger goes down at 648, moves in eight steps of 72
        // down to 72, and lifts at 72. The looper then runs a second ahead so the pager can
        // settle.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, at[0] + v.getWidth() * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
