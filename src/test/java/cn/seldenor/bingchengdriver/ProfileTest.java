/*
 * Robolectric tests for the driver's profile screens: personal center, personal info, settings and
 * sign-out, language and font size, the update check, phone and password changes, feedback, help
 * pages, referral sharing, address search and the country index. Each test signs a driver in with
 * signIn(), which applies the caller's setup to the platform driver before copying it into the
 * prefs and the cached user. Tests open screens with open() and act through click(), which runs
 * whatever the click posted on the main looper. Screens that a click opens are read back with
 * Platform.nextScreen, and results are checked both in the app (prefs, cached user, views) and on
 * the platform state.
 */
package cn.seldenor.bingchengdriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.AboutUsActivity;
import cn.seldenor.bingchengdriver.ui.activity.CustomerWebViewActivity;
import cn.seldenor.bingchengdriver.ui.activity.FeedBackActivity;
import cn.seldenor.bingchengdriver.ui.activity.FontSizeActivity;
import cn.seldenor.bingchengdriver.ui.activity.LegalTermsActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MineCenterActivity;
import cn.seldenor.bingchengdriver.ui.activity.ModifyLoginPasswordActivity;
import cn.seldenor.bingchengdriver.ui.activity.ModifyPhoneActivity;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.bingchengdriver.ui.activity.PersonalInfoActivity;
import cn.seldenor.bingchengdriver.ui.activity.PopupOrderGuideActivity;
import cn.seldenor.bingchengdriver.ui.activity.RecommendActivity;
import cn.seldenor.bingchengdriver.ui.activity.SelectAddressActivity;
import cn.seldenor.bingchengdriver.ui.activity.SettingActivity;
import cn.seldenor.bingchengdriver.ui.activity.UserGuideActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.ui.SelectCountryAty;
import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusConfirmBillAty;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import butterknife.internal.DebouncingOnClickListener;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import standin.Platform;
import standin.platform.Driver;
import standin.platform.PlatformState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final App app = App.getInstance();

    /** A driver signed in on the stand-in and in the app (prefs and the cached user), set up first. */
    private Driver signIn(Consumer<Driver> setup) {
        Driver d = Platform.signedIn();
        // The setup runs before the fields are copied, so values it sets (nickname, cars,
        // messages) are what the app's cached user starts with.
        setup.accept(d);
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        SpUtils.putValue(app, "isLogin", true);
        // Parsed from the driver's entry JSON as a sign-in reply would be.
        App.setUser(new Gson().fromJson(d.entryJson(), UserEntry.DataBean.class).getUser());
        return d;
    }

    /**
     * setup() runs create through resume and visible; no controller is kept, so screens opened
     * here stay open until the test ends.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Before
    public void enableClicks() throws Exception {
        // ButterKnife's click listeners turn themselves off on a click until a posted runnable turns
        // them on again; a test that ends before the main looper runs it leaves them off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, hence the null target; tests also start with clicks enabled because
        // of this @Before method.
        enabled.set(null, true);
    }

    /** Clicks as a person does, then lets the main looper run what the click posted. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, work the click posted (a popup, a started screen, the debounce reset)
        // would not yet have run when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text a settings row starts with. */
    private static String label(Activity a, int row) {
        // Reads child 0 of the row; throws if the row is not a ViewGroup or its first child is not
        // a TextView.
        return ((TextView) ((ViewGroup) a.findViewById(row)).getChildAt(0)).getText().toString();
    }

    /** Clicks the view and returns the class name of the screen the activity opens. */
    private static String clickTo(Activity from, int id) throws Exception {
        click(from.findViewById(id));
        // Takes the screen the activity started next; throws NullPointerException if the click
        // started none.
        return Platform.nextScreen(from).getComponent().getClassName();
    }

    /** Lets the frames run (layouts after data arrives). */
    private static void frames() {
        // 100 ms of looper time lets layout passes and work posted by arriving data run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A tap: DOWN and UP at the same point, 20 ms apart, sent straight to the view.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The next screen started for a result, passing over permission requests. */
    private static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(from).getNextStartedActivityForResult();
        } while (r != null && String.valueOf(r.intent.getAction()).endsWith("REQUEST_PERMISSIONS"));
        return r;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 400×300 image compressed to JPEG at quality 90; only its bytes matter, and they
        // are compared with what the platform serves.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void mineCenterShowsTheDriverAndTheUnreadCountAndOpensItsRows() throws Exception {
        // Messages 0 to 3 with only the first one read, so the badge must read "3".
        signIn(d -> {
            d.nickname = "Li Lei";
            // With grade 2 the name line adds the elite_drivers text after the nickname.
            d.grade = 2;
            for (int i = 0; i < 4; i++) {
                Driver.Message m = new Driver.Message();
                m.id = i;
                m.read = i == 0;
                d.messages.add(m);
            }
        });
        MineCenterActivity mine = open(MineCenterActivity.class);
        TextView badge = mine.findViewById(R.id.mine_center_tv_unread);
        Platform.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertEquals("Li Lei" + mine.getString(R.string.elite_drivers), text(mine, R.id.mine_center_mold));

        // Each row click is checked by the class of the screen it starts.
        assertEquals(SettingActivity.class.getName(), clickTo(mine, R.id.mine_center_setting));
        assertEquals(PersonalInfoActivity.class.getName(), clickTo(mine, R.id.mycenter_avator));
        assertEquals(RecommendActivity.class.getName(), clickTo(mine, R.id.mine_myrecommended));
    }

    @Test
    public void personalInfoTakesTheAvatarFromTheCameraAndSavesACheckedNickname() throws Exception {
        // One car, whose model and plate appear on the info page.
        Driver d = signIn(dr -> {
            Driver.Car car = new Driver.Car();
            car.carVersion = "BYD Qin";
            car.licensePlate = "粤B12345";
            dr.cars.add(car);
        });
        // External storage is reported mounted, and the camera permission is granted before the
        // page opens, for the photo path below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        assertEquals(d.phone, text(info, R.id.personal_info_tv_tel));
        assertEquals("BYD Qin", text(info, R.id.personal_info_tv_cart_type));
        assertEquals("粤B12345", text(info, R.id.personal_info_tv_cart_num));

        click(info.findViewById(R.id.personal_info_iv_head_img));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The avatar popup's take-photo row starts the camera screen for a result.
        click(popup.getContentView().findViewById(R.id.tv_take_photo));
        ShadowActivity.IntentForResult camera = nextForResult(info);
        assertEquals("avator.jpg", camera.intent.getStringExtra("fileName"));
        // Written where the camera screen would save the photo: "avator.jpg" in the cache dir, as
        // named in the extra above.
        File photo = new File(FileUtil.getDefaultCacheDir(), "avator.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        // The camera's reply is result code 100 with the photo's path in "filePath".
        shadowOf(info).receiveResult(camera.intent, 100, new Intent().putExtra("filePath", photo.getPath()));
        // The upload is done when the platform driver's avatar is non-empty and equals the cached
        // user's avatar.
        Platform.await(() -> !d.avatar.isEmpty() && d.avatar.equals(App.getCurrentUser().getAvatar()));
        // Platform.served returns the bytes behind that avatar, which must equal the file written
        // above.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Platform.served(d.avatar));
        assertEquals(d.avatar, Platform.glideLoads(info.findViewById(R.id.personal_info_iv_head_img)));

        EditText name = info.findViewById(R.id.personal_info_tv_name);
        // The app's check refuses this nickname, so commit leaves the page open.
        name.setText("you idiot");
        click(info.findViewById(R.id.personal_commit));
        assertFalse(info.isFinishing());
        name.setText("Wang Wei");
        // An accepted nickname is saved on the platform and in the cached user, and the page
        // finishes.
        click(info.findViewById(R.id.personal_commit));
        Platform.await(info::isFinishing);
        assertEquals("Wang Wei", d.nickname);
        assertEquals("Wang Wei", App.getCurrentUser().getNickname());
        // Saving the nickname leaves the session token as it was.
        assertEquals(d.token, SpUtils.getValue(app, "token", ""));
        // A freshly opened personal center loads the new avatar.
        assertEquals(d.avatar, Platform.glideLoads(open(MineCenterActivity.class).findViewById(R.id.mycenter_avator)));
    }

    @Test
    public void personalInfoTakesTheAvatarFromTheGallery() throws Exception {
        Driver d = signIn(dr -> { });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        click(info.findViewById(R.id.personal_info_iv_head_img));
        // The gallery row starts an ACTION_PICK for a result.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_from_gallery));
        ShadowActivity.IntentForResult pick = nextForResult(info);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked image's content URI is backed by a registered stream, so the app can read it
        // through the content resolver.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The app saves the picked image to the same cache file the camera path uses, and those
        // bytes are what the platform must serve.
        String saved = new File(FileUtil.getDefaultCacheDir(), "avator.jpg").getPath();
        Platform.await(() -> !d.avatar.isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(saved).toPath()), Platform.served(d.avatar));
    }

    @Test
    public void settingsOpenTheirRowsAndSigningOutEndsTheSession() throws Exception {
        Driver d = signIn(dr -> { });
        String token = d.token;
        SettingActivity setting = open(SettingActivity.class);
        // rows, screens and labels line up by index: row i shows labels[i] and opens screens[i].
        int[] rows = {R.id.setting_group_reset_password, R.id.setting_group_textsize, R.id.setting_group_send,
                R.id.setting_group_connection, R.id.setting_group_regulations, R.id.setting_group_user,
                R.id.setting_group_about, R.id.setting_order_popup};
        Class<?>[] screens = {ModifyLoginPasswordActivity.class, FontSizeActivity.class, UserGuideActivity.class,
                FeedBackActivity.class, LegalTermsActivity.class, AboutAty.class, AboutUsActivity.class,
                PopupOrderGuideActivity.class};
        String[] labels = {"修改登录密码", "字体大小", "用户指南", "意见反馈", "法律条款", "用户协议", "关于我们", "接单弹窗设置"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], label(setting, rows[i]));
            assertEquals(screens[i].getName(), clickTo(setting, rows[i]));
        }
        // the row that checks for updates shows the version
        assertEquals("检查更新", label(setting, R.id.setting_group_agreement));
        // The version-name TextView sits directly in the update row.
        assertEquals(R.id.setting_group_agreement, ((View) setting.findViewById(R.id.tv_version_name).getParent()).getId());
        assertEquals(ApkInstaller.getVersionName(app), text(setting, R.id.tv_version_name));

        // Signing out opens the login page and clears the session: token "", uid 0, isLogin false,
        // and the platform drops the token.
        assertEquals(NewloginAty.class.getName(), clickTo(setting, R.id.setting_group_exit));
        assertEquals("", SpUtils.getValue(app, "token", token));
        assertEquals(0, SpUtils.getValue(app, "uid", -1));
        assertEquals(false, SpUtils.getValue(app, "isLogin", true));
        assertNull(d.token);
    }

    @Test
    public void theLanguageChosenShowsOnEveryScreenUntilTheSystemIsFollowedAgain() throws Exception {
        // serviceType 2, for which the test expects the home's tv_title to show the express title.
        signIn(d -> d.serviceType = 2);
        // Wheel positions tried in turn; shown[i] holds the texts expected after picking items[i],
        // and position 0 comes last.
        int[] items = {3, 2, 0};
        // For each language: the home title, the wallet row, the language name in settings, the
        // sign-out row and the start of the confirm-bill remark.
        String[][] shown = {
                {"Express", "My wallet", "English", "Sign out", "Please add the highway"},
                {"快車", "我的錢包", "繁體中文", "退出登入", "請新增本次行程產生的高速費"},
                {"快车", "我的钱包", "跟随系统", "退出登录", "请添加本次行程产生的高速费"}};
        for (int i = 0; i < items.length; i++) {
            SettingActivity setting = open(SettingActivity.class);
            click(setting.findViewById(R.id.setting_group_language));
            Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(items[i]);
            // Submitting finishes settings and starts the home.
            click(picker.findViewById(R.id.btnSubmit));
            assertTrue(setting.isFinishing());
            Intent home = Platform.nextScreen(setting);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

            // The home is opened from the exact intent that settings started.
            assertEquals(shown[i][0], text(open(MainActivity.class, home), R.id.tv_title));
            assertEquals(shown[i][1], text(open(MineCenterActivity.class), R.id.mine_mywattle));
            SettingActivity again = open(SettingActivity.class);
            assertEquals(shown[i][2], text(again, R.id.tv_language_name));
            assertEquals(shown[i][3], text(again, R.id.setting_group_exit));
            // The remark's text only has to start with the expected words.
            assertTrue(text(open(ExpressbusConfirmBillAty.class), R.id.tv_remark).startsWith(shown[i][4]));
        }
    }

    /** The shown alert dialog that matches, or null. */
    private static AlertDialog shown(Predicate<AlertDialog> match) {
        // Returns the first dialog, in shown order, that is still showing and matches; dismissed
        // dialogs are passed over.
        for (Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && match.test((AlertDialog) d)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void theUpdateCheckDownloadsTheNewerVersionOrSaysThereIsNone() throws Exception {
        signIn(d -> { });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The platform's latest version starts at "1.0", and the check below then finds nothing
        // newer.
        PlatformState state = Platform.server().state();
        assertEquals("1.0", state.latestVersion);
        SettingActivity setting = open(SettingActivity.class);
        click(setting.findViewById(R.id.setting_group_agreement));
        Platform.await(() -> ShadowToast.getLatestToast() != null);
        // With no newer version, the app toasts entry 53 of the status array.
        assertEquals(app.getResources().getStringArray(R.array.status)[53], ShadowToast.getTextOfLatestToast());

        // The try/finally puts "1.0" back on the shared platform state even if the download fails.
        state.latestVersion = "2.0";
        try {
            click(setting.findViewById(R.id.setting_group_agreement));
            String found = setting.getString(R.string.discover_new_version) + "2.0";
            // The offer dialog's message starts with discover_new_version followed by "2.0".
            Platform.await(() -> shown(d -> String.valueOf(shadowOf(d).getMessage()).startsWith(found)) != null);
            click(shown(d -> String.valueOf(shadowOf(d).getMessage()).startsWith(found)).getButton(AlertDialog.BUTTON_POSITIVE));
            // Accepting the offer shows a second dialog that holds the download progress and the
            // install button.
            AlertDialog download = shown(d -> d.findViewById(R.id.tv_download_install) != null);
            View install = download.findViewById(R.id.tv_download_install);
            TextView percent = (TextView) download.findViewById(R.id.tv_download_per);
            // The download is done when the install button shows and the percentage reads 100%.
            Platform.await(() -> install.getVisibility() == View.VISIBLE && "100%".equals(percent.getText().toString()));
        } finally {
            state.latestVersion = "1.0";
        }
        // The downloaded file in the cache dir must open as a zip with an assets/version entry.
        try (ZipFile apk = new ZipFile(new File(FileUtil.getDefaultCacheDir(), "master.apk"))) {
            assertNotNull(apk.getEntry("assets/version"));
        }
    }

    @Test
    public void theChosenFontScaleIsSavedAndAppliedWhenTheAppStarts() throws Exception {
        // serviceType 3, for which saving the font size starts MainMainActivity.
        signIn(d -> d.serviceType = 3);
        FontSizeActivity font = open(FontSizeActivity.class);
        frames();
        View slider = font.findViewById(R.id.fsv_font_size);
        // A tap one pixel inside the slider's right edge; the saved scale that results is 1.25.
        touch(slider, slider.getWidth() - 1, slider.getHeight() / 2f);
        click(((HeadLayout) font.findViewById(R.id.hl_head)).getRightTextView());
        // The pref keyed by that text holds the scale as a float.
        assertEquals(1.25f, (float) SpUtils.getValue(app, "字体大小调整", 0f), 0.001);
        assertEquals(MainMainActivity.class.getName(), Platform.nextScreen(font).getComponent().getClassName());

        // A new App instance is attached to the running app's base context as it would be at a
        // start; attachBaseContext is protected, so it is invoked by reflection.
        App started = new App();
        Method attach = App.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(started, app.getBaseContext());
        // The resources after attach must carry the saved scale.
        Configuration config = started.getResources().getConfiguration();
        assertEquals(1.25f, config.fontScale, 0.001);
    }

    @Test
    public void thePhoneIsChangedWithACodeSentToTheNewOneAndTheDriverSignedOut() throws Exception {
        Driver d = signIn(dr -> { });
        ModifyPhoneActivity modify = open(ModifyPhoneActivity.class);
        assertEquals(d.phone, text(modify, R.id.tv_current_phone));
        click(modify.findViewById(R.id.tv_change_phone_number));

        // The new number is "137" plus the driver id padded to eight digits, so id 42 gives
        // "13700000042" and each driver gets a number of its own.
        String newPhone = "137" + String.format("%08d", d.id);
        ((EditText) modify.findViewById(R.id.et_phone)).setText(newPhone);
        click(modify.findViewById(R.id.tv_next));
        View code = modify.findViewById(R.id.et_code);
        // Waits for the platform to record a code for the new number and for the code field to
        // show.
        Platform.await(() -> Platform.server().state().codeFor(newPhone) != null && code.isShown());
        ((EditText) code).setText(Platform.server().state().codeFor(newPhone));
        click(modify.findViewById(R.id.tv_complete));

        // The loop skips started intents with no component (implicit ones) and keeps the first one
        // that has a component.
        Intent[] login = new Intent[1];
        Platform.await(() -> {
            Intent i;
            while (login[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                login[0] = i.getComponent() != null ? i : null;
            }
            return login[0] != null;
        });
        assertEquals(NewloginAty.class.getName(), login[0].getComponent().getClassName());
        assertEquals(newPhone, d.phone);
        assertEquals(false, SpUtils.getValue(app, "isLogin", true));
        // The platform finds the same driver under the new number.
        assertEquals(d, Platform.server().state().driverByPhone(newPhone));
    }

    @Test
    public void theLoginPasswordIsChangedWithTheCodeSentToTheDriversPhone() throws Exception {
        Driver d = signIn(dr -> { });
        ModifyLoginPasswordActivity modify = open(ModifyLoginPasswordActivity.class);
        // The prompt ends with the phone masked from index 3 to index 7, so 13812345678 becomes
        // 138****5678.
        assertTrue(text(modify, R.id.tv_prompt_title).endsWith(d.phone.substring(0, 3) + "****" + d.phone.substring(7)));
        click(modify.findViewById(R.id.tv_get_verification_code));
        Platform.await(() -> Platform.server().state().codeFor(d.phone) != null);
        // The code the platform recorded for the driver's phone, typed back in below.
        String sent = Platform.server().state().codeFor(d.phone);

        ((EditText) modify.findViewById(R.id.et_code)).setText(sent);
        click(modify.findViewById(R.id.tv_next));
        EditText password = modify.findViewById(R.id.et_new_pwd);
        password.setText("short1");
        // "short1" fails the app's rule: psw_right is toasted, and the platform password stays
        // "abc12345".
        click(modify.findViewById(R.id.tv_commit));
        assertEquals(modify.getString(R.string.psw_right), ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", d.password);
        // Letters of two cases and no digit: the app's rule takes it, and so does the platform.
        password.setText("abcdEFGH");
        click(modify.findViewById(R.id.tv_commit));
        Platform.await(modify::isFinishing);
        assertEquals("abcdEFGH", d.password);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signIn(d -> { });
        // The check is made relative to this count, since the platform's feedback list is not
        // assumed to be empty.
        int before = Platform.server().state().feedbacks.size();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // Committing with no text toasts please_input_your_advice, keeps the page open and sends
        // nothing.
        click(feedback.findViewById(R.id.tv_commit_advice));
        assertEquals(feedback.getString(R.string.please_input_your_advice), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, Platform.server().state().feedbacks.size());
    }

    @Test
    public void helpPagesOpenTheirWebPagesThroughTheHostSetting() throws Exception {
        signIn(d -> { });
        // Web pages are expected under the platform's base URL.
        String base = Platform.server().baseUrl();
        SpUtils.putValue(app, "serviceTypeId", "2,4");
        LegalTermsActivity legal = open(LegalTermsActivity.class);
        int[] rows = {R.id.tv_ridesharing_protocol, R.id.tv_carrental_protocol, R.id.tv_substitutedring_protocol};
        int[] titles = {R.string.ridesharing_protocol, R.string.carrental_protocol, R.string.substitutedring_protocol};
        for (int i = 0; i < rows.length; i++) {
            click(legal.findViewById(rows[i]));
            Intent page = Platform.nextScreen(legal);
            // Each legal row starts AboutAty with a type extra; the page shows the row's title and
            // loads base + "/api/content/app/page?id=" + type.
            AboutAty about = open(AboutAty.class, page);
            assertEquals(legal.getString(titles[i]), text(about, R.id.tv_title));
            WebView web = about.findViewById(R.id.webview);
            assertEquals(base + "/api/content/app/page?id=" + page.getIntExtra("type", 0), shadowOf(web).getLastLoadedUrl());
        }

        AboutUsActivity us = open(AboutUsActivity.class);
        click(us.findViewById(R.id.tv_contract_us));
        // Contact us opens the same page screen, with type 21.
        assertEquals(21, Platform.nextScreen(us).getIntExtra("type", 0));
        UserGuideActivity guide = open(UserGuideActivity.class);
        // The guide shows the express entry.
        assertTrue(guide.findViewById(R.id.tv_expressbus).isShown());
        click(guide.findViewById(R.id.tv_substitute));
        // The substitute row opens the page screen with type 14.
        assertEquals(14, Platform.nextScreen(guide).getIntExtra("type", 0));

        // The customer-service page loads the URL stored under this pref.
        SpUtils.putValue(app, "customer_service_site", base + "/kefu");
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // clickOnly returns the activity it clicked, so the click and the read of the next screen
        // fit in one expression.
        CustomerWebViewActivity kefu = open(CustomerWebViewActivity.class, Platform.nextScreen(clickOnly(feedback, R.id.ll_feedback_kefu)));
        assertEquals(base + "/kefu", shadowOf((WebView) kefu.findViewById(R.id.webview)).getLastLoadedUrl());

        PopupOrderGuideActivity popupGuide = open(PopupOrderGuideActivity.class);
        // The popup-guide button opens the system app-details page for this package.
        click(popupGuide.findViewById(R.id.tv_to_set));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    private static Activity clickOnly(Activity a, int id) {
        click(a.findViewById(id));
        return a;
    }

    @Test
    public void theReferralLinkIsSharedWithTheServedTextAndTheDriversId() throws Exception {
        Driver d = signIn(dr -> { });
        RecommendActivity recommend = open(RecommendActivity.class);
        // Shares recorded before the click, so the wait below can spot the new one.
        int before = ShareAction.getShares().size();
        click(recommend.findViewById(R.id.recommend_btn_share));
        // The share opens a list dialog of targets; item 0 is the one recorded as WEIXIN.
        Platform.await(() -> shown(b -> b.getListView() != null) != null);
        shadowOf(shown(b -> b.getListView() != null)).clickOnItem(0);
        Platform.await(() -> ShareAction.getShares().size() > before);
        List<String> shares = ShareAction.getShares();
        PlatformState served = Platform.server().state();
        // Each recorded share is one tab-separated line: the target, the title, the content, and
        // the share URL with "/" and the driver id appended.
        assertEquals("WEIXIN\t" + served.shareTitle + "\t" + served.shareContent + "\t" + served.shareUrl + "/" + d.id,
                shares.get(shares.size() - 1));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    private static PoiItem place(String title, String district, double lat, double lng) {
        // The title doubles as the snippet, and the address is the district and title joined by a
        // space; the city fields are fixed to one city.
        PoiItem p = new PoiItem(title, new LatLonPoint(lat, lng), title, district + " " + title);
        p.setCityName("深圳市");
        p.setCityCode("0755");
        p.setAdName(district);
        p.setAdCode("440305");
        return p;
    }

    private SelectAddressActivity selectAddress() {
        // as OrderModeSettingActivity opens it for a pickup point
        return selectAddress(5);
    }

    private SelectAddressActivity selectAddress(int mode) {
        // Cleared first so that only these three places are found; two share a district and one
        // does not.
        PoiSearch.clearPlaces();
        PoiSearch.addPlace(place("深圳湾公园", "南山区", 22.52, 113.95));
        PoiSearch.addPlace(place("科技园", "南山区", 22.54, 113.94));
        PoiSearch.addPlace(place("东门步行街", "罗湖区", 22.55, 114.12));
        Intent intent = new Intent(app, SelectAddressActivity.class).putExtra("mode", mode).putExtra("city", "深圳");
        // frames() lets the search results lay out before the test reads them.
        SelectAddressActivity select = open(SelectAddressActivity.class, intent);
        frames();
        return select;
    }

    private static void tapResult(Activity a, int index) {
        RecyclerView list = a.findViewById(R.id.rv_search);
        frames();
        View row = list.getChildAt(index);
        // Taps just inside the row's left edge at half its height, going through the list's own
        // touch handling rather than performClick.
        touch(list, row.getLeft() + 5, row.getTop() + row.getHeight() / 2f);
    }

    @Test
    public void addressSearchFindsThePlacesOfTheCityAndReturnsTheOneTapped() throws Exception {
        signIn(d -> { });
        SelectAddressActivity select = selectAddress();
        RecyclerView list = select.findViewById(R.id.rv_search);
        // With no text typed, all three places are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) select.findViewById(R.id.et_search)).setText("南山");
        frames();
        // The district text matches the two places in that district.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 of the two filtered rows is the second place, 科技园.
        tapResult(select, 1);

        ShadowActivity shadow = shadowOf(select);
        // The result carries code 1001 with the place's name and coordinates, and the page
        // finishes.
        assertEquals(1001, shadow.getResultCode());
        assertEquals("科技园", shadow.getResultIntent().getStringExtra("address"));
        assertEquals(113.94, shadow.getResultIntent().getDoubleExtra("lng", 0), 1e-9);
        assertTrue(select.isFinishing());
    }

    @Test
    public void anUnsetHomeIsSavedFromTheTappedPlace() throws Exception {
        Driver d = signIn(dr -> { });
        SelectAddressActivity select = selectAddress();
        // tv_home switches the page to saving the home, so the next tap saves that place.
        click(select.findViewById(R.id.tv_home));
        tapResult(select, 2);
        Platform.await(select::isFinishing);

        assertEquals(1, d.commonAddresses.size());
        // Saved on the platform with address_code 0.
        assertEquals(0, d.commonAddresses.get(0).get("address_code").getAsInt());
        assertEquals("东门步行街", d.commonAddresses.get(0).get("address").getAsString());
        // The user stored in the prefs carries the same home as its first common address.
        UserEntry.DataBean.UserBean stored = (UserEntry.DataBean.UserBean) SpUtils.getSerializable(app, "user");
        CommonAddressBean home = stored.getCommon_address().get(0);
        assertEquals("东门步行街", home.getAddress());
        assertEquals(0, home.getAddress_code());
        assertEquals(1001, shadowOf(select).getResultCode());
    }

    @Test
    public void onThePlainPageTheNextPlaceTappedAfterSavingTheHomeIsReturned() throws Exception {
        Driver d = signIn(dr -> { });
        // Opened with mode 1; unlike the mode-5 page, saving the home does not finish it, as the
        // checks below show.
        SelectAddressActivity select = selectAddress(1);
        click(select.findViewById(R.id.tv_home));
        tapResult(select, 2);
        // After the home is saved, the page stays and shows the home and company row again.
        Platform.await(() -> select.findViewById(R.id.ll_home_company_address).getVisibility() == View.VISIBLE);
        assertEquals("东门步行街", d.commonAddresses.get(0).get("address").getAsString());

        // The next tap returns the place, 深圳湾公园, without saving another common address.
        tapResult(select, 0);
        assertTrue(select.isFinishing());
        assertEquals("深圳湾公园", shadowOf(select).getResultIntent().getStringExtra("address"));
        assertEquals(1, d.commonAddresses.size());
    }

    @Test
    public void theCountryIndexBarJumpsToTheLetter() {
        SelectCountryAty country = open(SelectCountryAty.class);
        frames();
        View bar = country.findViewById(R.id.lv_letter);
        ListView list = country.findViewById(R.id.lv_city);
        // 'Y' is letter 24 counting from 0, and the touch lands in the middle of band 24 of 26
        // equal bands, at height × 24.5 / 26.
        int y = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('Y');
        touch(bar, bar.getWidth() / 2f, bar.getHeight() * (y + 0.5f) / 26);
        frames();
        int first = list.getFirstVisiblePosition();
        // Not 0, so there is a row before the first visible one for the last check.
        assertNotEquals(0, first);
        // The first visible city's pinyin starts with Y and the one before it does not, so the
        // list jumped to the start of the Y section.
        assertTrue(((City) list.getAdapter().getItem(first)).getPinyi().toUpperCase().startsWith("Y"));
        assertFalse(((City) list.getAdapter().getItem(first - 1)).getPinyi().toUpperCase().startsWith("Y"));
    }
}
