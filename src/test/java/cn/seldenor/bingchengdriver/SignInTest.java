/*
 * Tests signing up, signing in, resetting a password, the update prompts, the saved ads and a
 * forced sign-out, against the platform server's state, through activities that Robolectric sets
 * up. A screen leads to the next when open launches the intent Platform.nextScreen reports for it,
 * or nextClass only reads that intent's class. Tests set fields of the shared platform state
 * before driving screens and read it afterwards to check results, putting back in finally blocks
 * what they change. Popups, the captcha gap and the presenter are private fields read by
 * reflection.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.presenter.SplashPresenter;
import cn.seldenor.bingchengdriver.service.ConfigService;
import cn.seldenor.bingchengdriver.service.RedisService;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.AdvertisingAty;
import cn.seldenor.bingchengdriver.ui.activity.CustomerWebViewActivity;
import cn.seldenor.bingchengdriver.ui.activity.FeedBackActivity;
import cn.seldenor.bingchengdriver.ui.activity.LeadActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyMessageAty;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin2Aty;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin3Aty;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin4Aty;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.bingchengdriver.ui.activity.SplashActivity;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.OrderSocketManager;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;

import com.google.gson.Gson;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in, signing up and the first run,, from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Counter behind newPhone; it goes up on each call, so each sign-up gets a number not used by
     * an earlier call.
     */
    private static int phones;
    private final App app = App.getInstance();
    /**
     * The platform server's state, shared with the server's handling and with every test; tests
     * change it only for the values they need.
     */
    private final PlatformState state = Platform.server().state();

    /**
     * Each test has a new application, while the socket bridge is a process singleton: a receiver
     * an earlier test registered (a home opened) is not registered with this one.
     */
    @Before
    public void forgetReceiversOfEarlierApplications() throws Exception {
        // The field is private, so it is reached by reflection; setting it to null is what forgets
        // the receiver.
        Field receiver = DriverSocketManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(DriverSocketManager.getInstance(), null);
    }

    private static String newPhone() {
        // %07d pads the count to seven digits, giving eleven digits in all; for example, the third
        // call returns 13550000003.
        return "1355" + String.format("%07d", ++phones);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are laid out
        // before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity opens next, launched. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = Platform.nextScreen(from);
        return open(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent);
    }

    private static String nextClass(Activity from) throws Exception {
        // Reads only the class name; the screen is not launched, so its own network calls do not
        // run.
        return Platform.nextScreen(from).getComponent().getClassName();
    }

    /** Clicks, then lets the main looper run (ButterKnife takes no second click before it has). */
    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The order matters: enterCode puts the i-th digit into the i-th of these boxes.
     */
    private static final int[] CODE_BOXES = {R.id.tv_pass1, R.id.tv_pass2, R.id.tv_pass3, R.id.tv_pass4, R.id.tv_pass5, R.id.tv_pass6};

    /** Types the six digits into the code boxes, one a box. */
    private static void enterCode(Activity a, String code) {
        // The code must have at least six characters, or substring throws; for example, "482913"
        // puts "4" in tv_pass1 and "3" in tv_pass6.
        for (int i = 0; i < 6; i++) {
            type(a, CODE_BOXES[i], code.substring(i, i + 1));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The popup the activity keeps in the field. */
    private static PopupWindow popup(Activity a, String field) throws Exception {
        // Idles first so a popup created by a posted task exists. getDeclaredField looks only at
        // the activity's own class, so the field must be declared there.
        ShadowLooper.idleMainLooper();
        Field f = a.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (PopupWindow) f.get(a);
    }

    /** Drags the slider onto the gap of the captcha, or halfway to it. */
    private static void drag(Activity a, boolean onTheGap) throws Exception {
        SwipeCaptchaView captcha = (SwipeCaptchaView) a.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = (SeekBar) a.findViewById(R.id.dragBar);
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
        gap.setAccessible(true);
        // The gap position, or half of it, is the progress aimed at; the halfway drag is the one
        // meant to fail.
        int target = onTheGap ? gap.getInt(captcha) : gap.getInt(captcha) / 2;
        float left = bar.getPaddingLeft();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
        // Maps the target progress onto the track between the paddings; for example, with padding
        // 20 on each side, a width of 620 and a max of 100, a target of 50 gives x = 20 + 580 × 50
        // / 100 = 310.
        float x = left + (bar.getWidth() - left - bar.getPaddingRight()) * target / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static SplashPresenter presenter(SplashActivity splash) throws Exception {
        // mPresenter is declared on BaseActivity, not on SplashActivity, so it is looked up there.
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        return (SplashPresenter) field.get(splash);
    }

    /**
     * Saves the driver's uid, token and login flag as a finished sign-in would, without going
     * through the screens.
     */
    private void signedInOnTheApp(Driver d) {
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        SpUtils.putValue(app, "isLogin", true);
    }

    /** No screen opened (permission requests, which name no component, are passed over). */
    private static void assertNoScreen(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            assertNull(i.getComponent());
        }
    }

    /**
     * Waits for a dialog that has been shown and then dismissed, so it relies on the loading
     * dialog having appeared.
     */
    private static void awaitLoadingGone() throws Exception {
        Platform.await(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
    }

    // ------------------------------------------------------------------ the launcher, behind its check

    @Test
    public void consentPopupThenFirstRunGuideLeadToSignIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.showProtocolDialog();
        // The protocol link opens the about screen with type 4.
        clickInPopup(popup(splash, "protocolPopup"), R.id.tv_protorol);
        Intent about = Platform.nextScreen(splash);
        assertEquals(AboutAty.class.getName(), about.getComponent().getClassName());
        assertEquals(4, about.getIntExtra("type", 0));
        // Read again after the looper has idled; refusing hides the popup, saves isChoose as false
        // and opens nothing.
        PopupWindow consent = popup(splash, "protocolPopup");
        clickInPopup(consent, R.id.tv_disagree);
        assertFalse(consent.isShowing());
        // The default passed to getValue is true, so reading false proves the value was written.
        assertFalse((Boolean) SpUtils.getValue(app, "isChoose", true));
        assertNoScreen(splash);

        // Set before agreeing, so the config the app fetches after consent carries it; put back
        // once the config has been saved.
        state.setTim = "open";
        splash.showProtocolDialog();
        clickInPopup(popup(splash, "protocolPopup"), R.id.tv_agreed);
        // agreeing saves the served config and, with no newer version, goes on to the guide
        Activity lead = next(splash);
        assertTrue(lead instanceof LeadActivity);
        // Saving the config is asynchronous, so the test waits until the state's service phone
        // shows up in the preferences.
        Platform.await(() -> state.servicePhone.equals(SpUtils.getValue(app, "Service_phone", "")));
        state.setTim = "close";
        // the chat tab turned on in the state, and the online service's page
        assertTrue(open(MyMessageAty.class, new Intent(app, MyMessageAty.class)).findViewById(R.id.main_chatmassage).isShown());
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
        click(feedback, R.id.ll_feedback_kefu);
        // The page the chat screen loads must contain the service phone the state served.
        WebView kefu = open(CustomerWebViewActivity.class, Platform.nextScreen(feedback)).findViewById(R.id.webview);
        assertTrue(Platform.page(shadowOf(kefu).getLastLoadedUrl()).contains(state.servicePhone));
        assertTrue((Boolean) SpUtils.getValue(app, "isChoose", false));
        // The default is true, so reading false shows the config flag was written.
        assertEquals(false, SpUtils.getValue(app, "config", true));
        // going on and off duty speaks what the app itself would say
        assertEquals(app.getString(R.string.orders_are_coming_in), SpUtils.getValue(app, "driver_out", ""));
        assertEquals(app.getString(R.string.stop_taking_orders), SpUtils.getValue(app, "driver_collect", ""));

        ViewPager pages = (ViewPager) lead.findViewById(R.id.lead_viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // Goes to the last of the three pages; a drag from x 300 to x 20 there opens the sign-in
        // screen and marks the guide as seen.
        pages.setCurrentItem(2);
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals(NewloginAty.class.getName(), nextClass(lead));
        assertFalse((Boolean) SpUtils.getValue(app, "isFirstRunLead", true));
    }

    private static void clickInPopup(PopupWindow popup, int id) {
        click(popup.getContentView().findViewById(id));
    }

    @Test
    public void aRequiredUpdateIsDownloadedWithItsProgressAndInstalled() throws Exception {
        // The old version is kept so the finally block can put it back; an updateRequired of 1
        // makes the prompt one that cannot be cancelled.
        String latest = state.latestVersion;
        state.latestVersion = "2";
        state.updateRequired = 1;
        state.latestDescription = "faster sign-in";
        try {
            // Marks external storage as mounted before the download, which writes master.apk under
            // FileUtil's default cache dir.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Calls the presenter's update check directly with the version code ApkInstaller
            // reports for the installed app.
            presenter(splash).checkUpdate(ApkInstaller.getVersionCode(app));
            Platform.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            // The message puts the new version and its description on separate lines.
            assertTrue(shadowOf(update).getMessage().toString().contains("2\nfaster sign-in"));
            assertFalse(shadowOf(update).isCancelable());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs main-looper tasks one at a time until a new dialog replaces the update prompt,
            // so the check below sees the progress dialog before any progress has reached it.
            while (ShadowAlertDialog.getLatestAlertDialog() == update) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            TextView install = (TextView) progress.findViewById(R.id.tv_download_install);
            TextView percent = (TextView) progress.findViewById(R.id.tv_download_per);
            // shown before the main thread has heard of any byte: no install yet
            assertEquals(View.GONE, install.getVisibility());
            // The install button shows only once the download has reached 100%.
            Platform.await(() -> install.getVisibility() == View.VISIBLE && "100%".equals(percent.getText().toString()));
            File apk = new File(FileUtil.getDefaultCacheDir(), "master.apk");
            // The downloaded file must open as a zip holding classes.dex.
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("classes.dex"));
            }

            click(install);
            Intent installer = shadowOf(splash).getNextStartedActivity();
            // Started intents without the view action are skipped until the installer's own intent
            // is found.
            while (!Intent.ACTION_VIEW.equals(installer.getAction())) {
                installer = shadowOf(splash).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            state.latestVersion = latest;
            state.updateRequired = 0;
        }
    }

    @Test
    public void anOptionalUpdateCanWaitOrOpenTheAppStore() throws Exception {
        // An updateDownloadType of 1 makes the positive button open the app store rather than
        // download.
        String latest = state.latestVersion;
        state.latestVersion = "2";
        state.updateDownloadType = 1;
        try {
            SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
            presenter(later).checkUpdate(ApkInstaller.getVersionCode(app));
            Platform.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Declining the optional update goes on to the guide.
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            assertEquals(LeadActivity.class.getName(), nextClass(later));

            // Clears the recorded dialogs so that the next lookup finds the second launcher's
            // prompt, not the first one's.
            ShadowAlertDialog.reset();
            SplashActivity store = Robolectric.buildActivity(SplashActivity.class).setup().get();
            presenter(store).checkUpdate(ApkInstaller.getVersionCode(app));
            Platform.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            // The store intent is started from the application, so it is read from the
            // application's queue.
            Intent market = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertTrue(market.getDataString().endsWith("apkName=cn.seldenor.bingchengdriver"));
        } finally {
            state.latestVersion = latest;
            state.updateDownloadType = 0;
        }
    }

    @Test
    public void theSavedAdsShowOnTheHomeChosenByServiceType() throws Exception {
        // The driver's service type matches the ad's, the one the home's choice goes by.
        Driver d = Platform.signedIn();
        d.serviceType = 12;
        PlatformState.Promotion ad = new PlatformState.Promotion();
        ad.id = 77;
        ad.serviceType = 12;
        ad.url = Platform.server().baseUrl() + "/promotion/77";
        ad.image = "";
        ad.title = "Taxi week";
        // The promotion list is changed only under the state's lock, here and in the finally
        // block.
        synchronized (state) {
            state.promotions.add(ad);
        }
        try {
            signedInOnTheApp(d);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Calls the presenter directly; with the saved session it leads to MainMainActivity
            // and saves the ads.
            presenter(splash).getUserInfo();
            Intent home = Platform.nextScreen(splash);
            assertEquals(MainMainActivity.class.getName(), home.getComponent().getClassName());
            // The ads are saved asynchronously, so the test waits until they appear; exactly one
            // is saved.
            Platform.await(() -> SpUtils.getSerializable(app, "TopromoteBean") != null);
            assertEquals(1, ((List<?>) SpUtils.getSerializable(app, "TopromoteBean")).size());

            Activity main = open(MainMainActivity.class, home);
            // The home shows the saved ad in its promotion popup as one pager page; a click on it
            // opens the about screen with the ad's URL.
            ViewPager pages = (ViewPager) popup(main, "promotionPopup").getContentView().findViewById(R.id.id_viewpager);
            assertEquals(1, pages.getAdapter().getCount());
            click(pages.getChildAt(0));
            Intent page = Platform.nextScreen(main);
            assertEquals(AboutAty.class.getName(), page.getComponent().getClassName());
            assertEquals(ad.url, page.getStringExtra("url"));

            AdvertisingAty advertising = open(AdvertisingAty.class, new Intent(app, AdvertisingAty.class));
            // While a user is set, skipping the ad leads to the home.
            click(advertising, R.id.tv_skip);
            assertEquals(MainMainActivity.class.getName(), nextClass(advertising));

            // with no one signed in, the skip leads to the sign-in
            App.setUser(null);
            AdvertisingAty signedOut = open(AdvertisingAty.class, new Intent(app, AdvertisingAty.class));
            click(signedOut, R.id.tv_skip);
            assertEquals(NewloginAty.class.getName(), nextClass(signedOut));
        } finally {
            // Removes the ad so later tests do not see it.
            synchronized (state) {
                state.promotions.remove(ad);
            }
        }
    }

    // ------------------------------------------------------------------ signing up and in

    @Test
    public void aNewDriverSignsUpByCodeAfterTheProtocolAndTheCaptcha() throws Exception {
        String phone = newPhone();
        NewloginAty login = open(NewloginAty.class, new Intent(app, NewloginAty.class));
        // Before any typing, the two buttons carry their first labels as they stand.
        assertEquals("密码登录", text(login, R.id.usertlogin_next));
        assertEquals("获取验证码", text(login, R.id.phonelogin));
        type(login, R.id.userlogin_phone, phone);
        // The first press shows the protocol popup; only after agreeing does the second press open
        // the captcha.
        click(login, R.id.usertlogin_next);
        Platform.await(() -> popup(login, "protocolDialog") != null && popup(login, "protocolDialog").isShowing());
        clickInPopup(popup(login, "protocolDialog"), R.id.tv_agreed);
        click(login, R.id.usertlogin_next);

        Activity captcha = next(login);
        assertTrue(captcha instanceof NewLogin2Aty);
        // A drag onto the gap passes the captcha and opens the code screen flagged phonelogin.
        drag(captcha, true);
        Activity code = next(captcha);
        assertEquals("phonelogin", code.getIntent().getStringExtra("flag"));
        // Waits until the state holds a code for the phone and the countdown is visible, meaning
        // the code was sent.
        Platform.await(() -> state.codeFor(phone) != null && code.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
        assertEquals("登录", text(code, R.id.usertlogin_commit));
        enterCode(code, state.codeFor(phone));
        // the six boxes stand side by side within the screen
        View last = code.findViewById(R.id.tv_pass6);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The right edge of the sixth box must be within the window's width.
        assertTrue(at[0] + last.getWidth() <= code.getWindow().getDecorView().getWidth());
        for (int box : CODE_BOXES) {
            assertEquals(last.getWidth(), code.findViewById(box).getWidth());
        }
        assertTrue(last.getWidth() > 0);
        click(code, R.id.usertlogin_commit);

        // After the code is committed, the main screen opens and the saved uid, token, phone and
        // signature match the driver the state now holds for this phone.
        assertEquals(MainActivity.class.getName(), nextClass(code));
        Driver d = state.driverByPhone(phone);
        assertEquals(d.id, SpUtils.getValue(app, "uid", 0));
        assertEquals(d.token, SpUtils.getValue(app, "token", ""));
        assertEquals(phone, SpUtils.getValue(app, "mobile_phone", ""));
        assertEquals(d.userSig, SpUtils.getValue(app, "user_sig", ""));
    }

    @Test
    public void aDriverWithoutPasswordSetsOneThenSignsInWithIt() throws Exception {
        String phone = newPhone();
        // The driver is added without a password, so next opens the code screen flagged shezhipsw,
        // and after that the screen that sets one.
        Driver d = state.addDriver(phone, null, 4);
        NewloginAty login = open(NewloginAty.class, new Intent(app, NewloginAty.class));
        type(login, R.id.userlogin_phone, phone);
        click(login, R.id.usertlogin_next);
        Activity code = next(login);
        assertEquals("shezhipsw", code.getIntent().getStringExtra("flag"));
        Platform.await(() -> state.codeFor(phone) != null);
        enterCode(code, state.codeFor(phone));
        click(code, R.id.usertlogin_commit);

        Activity set = next(code);
        assertTrue(set instanceof NewLogin4Aty);
        type(set, R.id.userlogin_phone, "road2024go");
        click(set, R.id.usertlogin_commit);
        // Saving the password opens SubstituteActivity, and the state holds the new password.
        assertEquals(SubstituteActivity.class.getName(), nextClass(set));
        assertEquals("road2024go", d.password);

        NewloginAty again = open(NewloginAty.class, new Intent(app, NewloginAty.class));
        // With the sign-in screen opened again, the saved uid reads 0, not the default -1.
        assertEquals(0, SpUtils.getValue(app, "uid", -1));
        type(again, R.id.userlogin_phone, phone);
        click(again, R.id.usertlogin_next);
        Activity password = next(again);
        // The driver now has a password, so next opens the password screen flagged newlogin.
        assertEquals("newlogin", password.getIntent().getStringExtra("flag"));
        type(password, R.id.userlogin_phone, "road2024go");
        click(password, R.id.usertlogin_commit);
        assertEquals(SubstituteActivity.class.getName(), nextClass(password));
        assertEquals(d.token, SpUtils.getValue(app, "token", ""));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCaptchaAndACode() throws Exception {
        Driver d = Platform.signedIn();
        // With service type 3 the reset ends on MainMainActivity.
        d.serviceType = 3;
        Intent intent = new Intent(app, NewLogin4Aty.class).putExtra("flag", "newlogin").putExtra("phone", d.phone);
        Activity password = open(NewLogin4Aty.class, intent);
        // The forgotten-password link goes through the captcha to a code screen flagged forget.
        click(password, R.id.userlogin_forget);
        Activity captcha = next(password);
        drag(captcha, true);
        Activity code = next(captcha);
        assertEquals("forget", code.getIntent().getStringExtra("flag"));
        Platform.await(() -> state.codeFor(d.phone) != null);
        enterCode(code, state.codeFor(d.phone));
        click(code, R.id.usertlogin_commit);

        Intent reset = Platform.nextScreen(code);
        assertEquals("forget", reset.getStringExtra("flag"));
        // back from the new password goes to the code step of the same phone and flag
        Activity back = open(NewLogin4Aty.class, reset);
        click(back, R.id.iv_back);
        Intent codeAgain = Platform.nextScreen(back);
        assertEquals(NewLogin3Aty.class.getName(), codeAgain.getComponent().getClassName());
        assertEquals(d.phone, codeAgain.getStringExtra("phone"));
        assertEquals("forget", codeAgain.getStringExtra("flag"));

        // The same reset intent is opened again, this time to save the new password.
        Activity newPassword = open(NewLogin4Aty.class, reset);
        type(newPassword, R.id.userlogin_phone, "newpass99");
        click(newPassword, R.id.usertlogin_commit);
        assertEquals(MainMainActivity.class.getName(), nextClass(newPassword));
        assertEquals("newpass99", d.password);
        assertEquals(d.id, SpUtils.getValue(app, "uid", 0));
    }

    @Test
    public void emptyOrBadPhonesAreRefusedAndAMissedCaptchaResets() throws Exception {
        NewloginAty login = open(NewloginAty.class, new Intent(app, NewloginAty.class));
        // With no phone typed, the refusal comes at once as a toast.
        click(login, R.id.usertlogin_next);
        assertEquals(app.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        // An eleven-digit number is refused only after the loading dialog closes, and nothing
        // opens.
        type(login, R.id.userlogin_phone, "12345678901");
        click(login, R.id.usertlogin_next);
        awaitLoadingGone();
        assertEquals(app.getString(R.string.phone_right), ShadowToast.getTextOfLatestToast());
        assertNoScreen(login);

        // The captcha screen is opened directly with a fresh phone.
        Intent intent = new Intent(app, NewLogin2Aty.class).putExtra("phone", newPhone()).putExtra("flag", "phonelogin");
        Activity captcha = open(NewLogin2Aty.class, intent);
        // A drag halfway to the gap fails with a toast and puts the slider back to 0.
        drag(captcha, false);
        assertEquals(app.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((SeekBar) captcha.findViewById(R.id.dragBar)).getProgress());
        assertNoScreen(captcha);
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedAndTheCodeCanBeSentAgain() throws Exception {
        Driver d = Platform.signedIn();
        Intent intent = new Intent(app, NewLogin3Aty.class).putExtra("phone", d.phone).putExtra("flag", "phonelogin");
        Activity code = open(NewLogin3Aty.class, intent);
        // a tap on the boxes before any digit puts the cursor in the first
        click(code, R.id.framelayout);
        assertTrue(code.findViewById(R.id.tv_pass1).isFocused());
        Platform.await(() -> state.codeFor(d.phone) != null);
        String sent = state.codeFor(d.phone);
        // Uses a code that differs from the one sent: "000000" unless that was the one sent, in
        // which case "111111".
        enterCode(code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.usertlogin_commit);
        String failed = app.getString(R.string.validation_failed_please_enter_again);
        Platform.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A refused code clears the boxes, starting with the first.
        assertEquals("", ((EditText) code.findViewById(R.id.tv_pass1)).getText().toString());
        assertNoScreen(code);

        // Moves the main looper's clock 61 seconds on, past the countdown, after which the resend
        // link shows.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, code.findViewById(R.id.tv_regain_obtin).getVisibility());
        click(code, R.id.tv_regain_obtin);
        // The countdown shows again once the new code has been sent; that code then signs in.
        Platform.await(() -> code.findViewById(R.id.tv_count_down).getVisibility() == View.VISIBLE);
        enterCode(code, state.codeFor(d.phone));
        click(code, R.id.usertlogin_commit);
        assertEquals(MainActivity.class.getName(), nextClass(code));

        Intent signIn = new Intent(app, NewLogin4Aty.class).putExtra("flag", "newlogin").putExtra("phone", d.phone);
        // Set to false first, so the check at the end shows that the wrong password did not set
        // it.
        SpUtils.putValue(app, "isLogin", false);
        Activity password = open(NewLogin4Aty.class, signIn);
        type(password, R.id.userlogin_phone, "wrong1234");
        click(password, R.id.usertlogin_commit);
        awaitLoadingGone();
        assertNoScreen(password);
        assertFalse((Boolean) SpUtils.getValue(app, "isLogin", true));
    }

    // ------------------------------------------------------------------ forced offline

    @Test
    public void signingInElsewhereForcesTheDriverOffline() throws Exception {
        Driver d = Platform.signedIn();
        signedInOnTheApp(d);
        // Runs ConfigService's work synchronously and then waits for it to save the system config.
        Robolectric.buildIntentService(ConfigService.class, new Intent()).create().handleIntent();
        Platform.await(() -> (Boolean) SpUtils.getValue(app, "system_config", false));
        // what the launcher starts beside ConfigService, and what LocationService, started by the homes, builds
        ServiceController<RedisService> redis = Robolectric.buildService(RedisService.class).create();
        // The app's user is built from the driver's sign-in entry, as a sign-in would set it.
        App.setUser(new Gson().fromJson(d.entryJson(), UserEntry.DataBean.class).getUser());
        Activity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        cn.seldenor.ezcx.client.apublic.utils.broadcast.OrderSocketManager reporter =
                new cn.seldenor.ezcx.client.apublic.utils.broadcast.OrderSocketManager(app);
        try {
            GetPriceBean bean = new GetPriceBean();
            GetPriceBean.ContentBean content = new GetPriceBean.ContentBean();
            content.setUid(d.id);
            content.setToken(d.token);
            bean.setContent(content);
            bean.setMethod("DriverSocket");
            // The report carries the driver's uid and token, a period of 0 and service type 4, and
            // is limited to the app's own package.
            Intent report = new Intent("cn.seldenor.bingchengdriversocket_update").setPackage(app.getPackageName())
                    .putExtra("cn.seldenor.bingchengdriverGetPriceBean", bean)
                    .putExtra("cn.seldenor.bingchengdrivertimer_period", 0L)
                    .putExtra("cn.seldenor.bingchengdriverserviceType", 4);
            reporter.setLocation(30.2811, 120.1622);
            // Waits for the socket singleton's state to reach 1 before broadcasting the report.
            Platform.await(() -> OrderSocketManager.getInstance().state == 1);
            app.sendBroadcast(report);
            // The platform receives the reported latitude.
            Platform.await(() -> d.lat == 30.2811);
            // signed in on another phone: the platform tells the socket on the old token (16)
            state.signIn(d, "another-phone", 0, 0);
            // Being forced out clears isLogin; the looper is then idled so the screens that follow
            // are started.
            Platform.await(() -> !(Boolean) SpUtils.getValue(app, "isLogin", true));
            ShadowLooper.idleMainLooper();
            Intent login = null;
            Intent i;
            // Drains the application's started intents, counting only those that name a component;
            // a second one fails the test.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    assertNull("the sign-in screen opened twice", login);
                    login = i;
                }
            }
            assertEquals(NewloginAty.class.getName(), login.getComponent().getClassName());
            open(NewloginAty.class, login);
            // The sign-in screen has cleared the token, and the home is finishing.
            assertEquals("", SpUtils.getValue(app, "token", "-"));
            assertTrue(home.isFinishing());
        } finally {
            // The reporter and the Redis service are shut down even when a check fails.
            reporter.destroy();
            redis.destroy();
        }
    }
}
