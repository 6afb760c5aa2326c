/*
 * Robolectric tests that walk the certification screens as a user would. They cover the two-step
 * driver and vehicle form with review results read back after resume, the step-one checks, the
 * real-name form with and without the face check, and adding a car to the paged car list. next
 * chains screens by building whatever activity the previous one started. shoot opens the camera
 * screen, fires its surface callbacks and clicks take-photo so PictureCamera returns the bytes
 * made by picture, then hands the result back. click idles the main looper around every tap.
 */
package cn.seldenor.bingchengdriver;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.DriverAuth2Aty;
import cn.seldenor.bingchengdriver.ui.activity.DriverAuthNext2Aty;
import cn.seldenor.bingchengdriver.ui.activity.MainMainActivity;
import cn.seldenor.bingchengdriver.ui.activity.MyCarAty;
import cn.seldenor.bingchengdriver.ui.activity.ReauthenticationAty;
import cn.seldenor.bingchengdriver.ui.activity.RelanameAuthAty;
import cn.seldenor.bingchengdriver.ui.activity.SelectCartypeAty;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Platform;
import standin.platform.CertifyEndpoints;
import standin.platform.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Certification of a driver and his vehicle, the real name and the driver's cars, against the
 * platform stand-in. The camera takes the pictures the test makes (JPEGs whose comment carries the
 * text on the document). No OCR licence ships with the app, so recognition ends at its error path
 * and the forms are filled by typing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CertificationTest.PictureCamera.class)
public class CertificationTest {

    /**
     * Typed as the identity number and written into the licence and qualification pictures; the
     * invalid-number case changes only its last character.
     */
    private static final String ID = "110105198001021233";
    /**
     * The application, used for strings, preferences, the camera permission and the current user.
     */
    private final App app = App.getInstance();

    /** The device camera: takePicture delivers the picture the test set. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static byte[] next;
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, at once and on the calling thread, with the bytes
            // from next; the shutter and raw callbacks are ignored.
            jpeg.onPictureTaken(next, real);
        }
    }

    @Before
    public void device() {
        // Before each test this registers a back camera at index 0 and a front camera at index 1,
        // grants CAMERA and reports external storage as mounted.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** ButterKnife lets clicks through again from the looper; that must run before the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDriverAndHisVehicleAreCertifiedInTwoStepsAndPassReview() throws Exception {
        // The driver's certification fields are set below; next(home) must then be DriverAuth2Aty,
        // so with these values the tab at index 2 opens step one.
        Driver d = signedIn();
        // Both certification steps start at 3 and owner certification at 0; after each submission
        // the test expects the matching step field to read 0.
        d.expressCertifyOne = 3;
        d.expressCertifyTwo = 3;
        d.expressOwnerCertify = 0;
        useDriver(d);
        ActivityController<MainMainActivity> homeScreen = Robolectric.buildActivity(MainMainActivity.class).setup();
        MainMainActivity home = homeScreen.get();
        home.onIndexChanged(2);
        DriverAuth2Aty one = (DriverAuth2Aty) next(home);

        // Kept so the test can check that the platform serves back exactly these bytes as the
        // identity card front.
        byte[] idCardFront = picture("姓名:张三\n性别:男\n出生:19800102");
        shoot(one, one.findViewById(R.id.authentication_identity_card_zm), idCardFront);
        shoot(one, one.findViewById(R.id.authentication_identity_card_fm), picture("签发机关:北京市公安局"));
        shoot(one, one.findViewById(R.id.authentication_licence_zm), picture("证号:" + ID + "\n初次领证日期:20050301"));
        shoot(one, one.findViewById(R.id.authentication_licence_fm), picture("档案编号:110000123456"));
        ((EditText) one.findViewById(R.id.driver_auth_relaname)).setText("张三");
        ((EditText) one.findViewById(R.id.driver_auth_driving_licence)).setText(ID);
        // Confirms each picker as shown, so gender, city and date keep their defaults; the default
        // city is what city_name is checked against.
        pick(one.findViewById(R.id.nitial_accreditation_gender));
        pick(one.findViewById(R.id.nitial_accreditation_city));
        pick(one.findViewById(R.id.nitial_accreditation_date));
        click(one.findViewById(R.id.driver_auth_next));

        DriverAuthNext2Aty two = (DriverAuthNext2Aty) next(one);
        // c.one holds the fields sent in step one and c.two those sent in step two.
        CertifyEndpoints.Certification c = CertifyEndpoints.certification(d, 2);
        assertEquals("张三", c.one.get("real_name").getAsString());
        assertArrayEquals(idCardFront, Platform.served(c.one.get("identity_card_front").getAsString()));
        assertEquals("北京市北京市东城区", c.one.get("city_name").getAsString());
        // Submitting step one sets the driver's step-one field to 0.
        assertEquals(0, d.expressCertifyOne);

        fillVehicle(two, "京AD12345");
        click(two.findViewById(R.id.driver_auth_commit));
        ReauthenticationAty review = (ReauthenticationAty) next(two);
        assertEquals("京AD12345", c.two.get("licence_plate").getAsString());
        assertEquals("奥迪 A4L 白色", c.two.get("vehicle_brand").getAsString());
        assertEquals("1.4T", c.two.get("emissions").getAsString());
        assertEquals(0, d.expressCertifyTwo);
        // The review screen repeats the name and plate and shows the in-audit title.
        assertEquals("张三", text(review, R.id.driver_relaname));
        assertEquals("京AD12345", text(review, R.id.license_plate_number));
        assertTrue(text(review, R.id.tv_auth_title).startsWith(app.getString(R.string.in_the_certification_audit)));

        // The platform passes the driver and rejects the vehicle; back home, the app asks for the state.
        CertifyEndpoints.review(Platform.server().state(), d, 2, 1, 2);
        // await waits until the current user's step-two field reads 2 before the tab is opened
        // again.
        homeScreen.pause().resume();
        Platform.await(() -> App.getCurrentUser().getExpress_certify_two() == 2);
        home.onIndexChanged(2);
        ReauthenticationAty rejected = (ReauthenticationAty) next(home);
        assertEquals(app.getString(R.string.failed_pass_the_certification), text(rejected, R.id.tv_auth_title));
        // A rejected vehicle shows the update link and keeps the submitted plate.
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_license_auth_update).getVisibility());
        assertEquals("京AD12345", text(rejected, R.id.license_plate_number));
        // The vehicle's edit screen shows the photos the platform serves.
        click(rejected.findViewById(R.id.driving_license_message));
        DriverAuthNext2Aty update = (DriverAuthNext2Aty) next(rejected);
        assertEquals(c.two.get("driving_permit_photo").getAsString(), Platform.glideLoads(update.findViewById(R.id.upload_image_xxz_home)));

        // After the second review and a resume, owner certification reads 1 and the driver's first
        // car holds the submitted plate.
        CertifyEndpoints.review(Platform.server().state(), d, 2, 1, 1);
        homeScreen.pause().resume();
        Platform.await(() -> App.getCurrentUser().getExpress_owner_certify() == 1);
        assertEquals("京AD12345", d.cars.get(0).licensePlate);
    }

    @Test
    public void stepOneRefusesANameThatIsNotChineseAndAnInvalidIdNumber() throws Exception {
        Driver d = signedIn();
        useDriver(d);
        DriverAuth2Aty one = Robolectric.buildActivity(DriverAuth2Aty.class,
                new Intent(app, DriverAuth2Aty.class).putExtra("from", "driverfragment")).setup().get();
        ((EditText) one.findViewById(R.id.driver_auth_relaname)).setText("Zhang San");
        ((EditText) one.findViewById(R.id.driver_auth_driving_licence)).setText(ID);
        click(one.findViewById(R.id.driver_auth_next));
        assertEquals(app.getString(R.string.ralename_no_chinase), ShadowToast.getTextOfLatestToast());

        ((EditText) one.findViewById(R.id.driver_auth_relaname)).setText("张三");
        ((EditText) one.findViewById(R.id.driver_auth_driving_licence)).setText("110105198001021234");
        // The number typed just above differs from ID only in its last character and is refused as
        // invalid.
        click(one.findViewById(R.id.driver_auth_next));
        assertEquals(app.getString(R.string.idcard_no_error), ShadowToast.getTextOfLatestToast());

        // With the name and number right, the four photos are still required.
        ((EditText) one.findViewById(R.id.driver_auth_driving_licence)).setText(ID);
        click(one.findViewById(R.id.driver_auth_next));
        assertEquals(app.getString(R.string.authentication_submission3), ShadowToast.getTextOfLatestToast());
        // No certification data was recorded for this driver.
        assertEquals(null, CertifyEndpoints.certification(d, 2));
    }

    @Test
    public void theRealNameIsSetAndThenShownMasked() throws Exception {
        Driver d = signedIn();
        useDriver(d);
        // Submitting the name and number finishes the form; await waits for that before the driver
        // record is checked.
        RelanameAuthAty form = Robolectric.buildActivity(RelanameAuthAty.class).setup().get();
        ((EditText) form.findViewById(R.id.relaname_authentication_relaname)).setText("李四");
        ((EditText) form.findViewById(R.id.relaname_authentication_cardid)).setText(ID);
        click(form.findViewById(R.id.relaname_authentication_commit));
        Platform.await(form::isFinishing);

        assertEquals(1, d.autonym);
        assertEquals("李四", d.realName);
        assertEquals(1, App.getCurrentUser().getAutonym());
        // A fresh form for a verified driver shows the verified panel, with the name and the
        // number masked to its first three and last three digits.
        RelanameAuthAty shown = Robolectric.buildActivity(RelanameAuthAty.class).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_verified).getVisibility());
        assertEquals("李四 110***********233", text(shown, R.id.auth_information));
    }

    @Test
    public void withTheFaceCheckOnOnlyTheCardHoldersFaceSetsTheRealName() throws Exception {
        Driver d = signedIn();
        useDriver(d);
        // Turns the face check on, so the commit button opens the camera instead of submitting.
        SpUtils.putValue(app, "faceconfig", true);
        RelanameAuthAty form = Robolectric.buildActivity(RelanameAuthAty.class).setup().get();
        ((EditText) form.findViewById(R.id.relaname_authentication_relaname)).setText("李四");
        ((EditText) form.findViewById(R.id.relaname_authentication_cardid)).setText("31010119851120789X");

        // The picture's name and number differ from what was typed, so the check asks for a new
        // scan and the driver stays unverified.
        shoot(form, form.findViewById(R.id.relaname_authentication_commit), picture("姓名:王五\n公民身份号码:440304199003154561"));
        confirmResult();
        assertEquals(app.getString(R.string.please_scan_again), ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.autonym);

        // A picture that matches the typed name and number sets the real name and stores this
        // number.
        shoot(form, form.findViewById(R.id.relaname_authentication_commit), picture("姓名:李四\n公民身份号码:31010119851120789X"));
        confirmResult();
        Platform.await(form::isFinishing);
        assertEquals(1, d.autonym);
        assertEquals("31010119851120789X", d.identityCard);
    }

    @Test
    public void aCertifiedDriverAddsACarThatShowsOnItsPageOfTheList() throws Exception {
        Driver d = signedIn();
        // Ten existing cars, with ids 100 to 109 and plates ending 0 to 9.
        for (int i = 0; i < 10; i++) {
            Driver.Car car = new Driver.Car();
            car.id = 100 + i;
            car.carVersion = "大众 朗逸 白色";
            car.licensePlate = "沪A1000" + i;
            d.cars.add(car);
        }
        useDriver(d);
        ActivityController<MyCarAty> screen = Robolectric.buildActivity(MyCarAty.class).setup();
        MyCarAty cars = screen.get();
        RecyclerView list = cars.findViewById(R.id.rv_order);
        // Waits for the first load to show all ten cars.
        Platform.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        click(cars.findViewById(R.id.add_mycar));
        DriverAuthNext2Aty add = (DriverAuthNext2Aty) next(cars);
        // The add screen is the vehicle form, opened with from set to myCar.
        assertEquals("myCar", add.getIntent().getStringExtra("from"));
        fillVehicle(add, "粤BD54321");
        click(add.findViewById(R.id.driver_auth_commit));
        Platform.await(add::isFinishing);
        // The new car is added as the driver's eleventh car.
        assertEquals("粤BD54321", d.cars.get(10).licensePlate);
        assertEquals("奥迪 A4L 白色", d.cars.get(10).carVersion);

        screen.pause().resume();
        // The reloaded first page turns load-more on; pulling up at the end of the list loads page 2.
        View refresh = cars.findViewById(R.id.mrl_refresh);
        // Gives the refresh layout fixed bounds so the gesture coordinates fall inside it.
        layout(refresh);
        // The whole gesture is repeated on each poll until an eleventh row appears: press at y
        // 900, move 50 pixels, then drag up to y 300 and release, 600 pixels in all.
        Platform.await(() -> {
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 850, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
            return list.getAdapter().getItemCount() == 11;
        });
        // Scrolls and lays out again so the eleventh row has a view to read.
        list.scrollToPosition(10);
        layout(list);
        assertEquals("粤BD54321", ((TextView) list.getLayoutManager().findViewByPosition(10)
                .findViewById(R.id.tv_license_plate)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static Driver signedIn() {
        return Platform.signedIn();
    }

    private void useDriver(Driver d) {
        // Stores uid, token and the parsed current user so screens built afterwards run as this
        // driver.
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        App.setUser(new Gson().fromJson(d.userJson(), UserEntry.DataBean.UserBean.class));
    }

    /** The screen the app opens next, launched and set up. */
    private static Activity next(Activity from) throws Exception {
        // Builds the target class of the intent Platform.nextScreen reports and takes it through
        // setup, so the returned screen is created, started and resumed.
        Intent intent = Platform.nextScreen(from);
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    /** A JPEG whose comment carries the text on the document (what the face check reads). */
    private static byte[] picture(String text) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 64×48 RGB image encoded as JPEG by ImageIO.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] plain = jpeg.toByteArray();
        byte[] comment = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two bytes are the JPEG start-of-image marker, and the comment segment goes
        // right after them.
        out.write(plain, 0, 2);
        // This is the COM marker FF FE followed by a big-endian length that counts the two length
        // bytes. A 20-byte text gives 22, written as 00 16, and a text over 65533 bytes would not
        // fit.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) ((comment.length + 2) >> 8), (byte) (comment.length + 2)});
        out.write(comment);
        out.write(plain, 2, plain.length - 2);
        return out.toByteArray();
    }

    /** Taps the button that opens the camera, takes the picture and hands the camera's result back. */
    private static void shoot(Activity from, View button, byte[] picture) throws Exception {
        // The button opens the camera screen, and the intent it started is read back to build that
        // screen.
        click(button);
        Intent intent = Platform.nextScreen(from);
        Activity camera = Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
        SurfaceView surface = camera.findViewById(R.id.ocr_surface);
        // Fires surfaceCreated on every callback the camera screen registered, so the screen runs
        // its surface setup.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Must be set before the take-photo click, because PictureCamera passes it to the JPEG
        // callback synchronously.
        PictureCamera.next = picture;
        click(camera.findViewById(R.id.ocr_take_photo));
        // Taking the picture must finish the camera screen. Its result code and data then go to
        // the caller under the intent that started it, and the looper runs so the caller handles
        // them.
        assertTrue(camera.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a picker and confirms what it shows. */
    private static void pick(View field) {
        click(field);
        // Presses the dialog's submit button without changing the selection, so the picker's
        // initial value is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    /** Confirms the face check's result dialog. */
    private static void confirmResult() throws Exception {
        // Waits until the latest dialog is a showing AlertDialog, presses its positive button,
        // then idles the looper so the button's handler finishes.
        Platform.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        ((AlertDialog) result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vehicle form: five photos, the plate on its keyboard, brand, model, colour and emissions, date, owner, engine and frame number. */
    private void fillVehicle(DriverAuthNext2Aty form, String plate) throws Exception {
        // Five photos; only the first carries the plate, owner and registration date.
        shoot(form, form.findViewById(R.id.upload_image_xxz_home), picture("号牌号码:" + plate + "\n所有人:张三\n注册日期:20180506"));
        shoot(form, form.findViewById(R.id.upload_image_xxz_back), picture("核定载人数:5人"));
        shoot(form, form.findViewById(R.id.upload_image_sybxd), picture("保险单号:PDAA201811000000123456"));
        shoot(form, form.findViewById(R.id.upload_image_jszgz), picture("从业资格证号:" + ID));
        shoot(form, form.findViewById(R.id.upload_image_caryyz), picture("道路运输证号:110000654321"));

        click(form.findViewById(R.id.driver_auth_next_updatequ));
        // The plate keyboard opens in its own window, and the last view added to the window
        // manager is taken as that keyboard.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(form.getWindowManager())).getViews();
        GridView keys = windows.get(windows.size() - 1).findViewById(R.id.gv_mycars_licence_grid);
        String[] provinces = app.getResources().getStringArray(R.array.encoding_type);
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // The first key is found by its position in the province array and the rest by position in
        // letters. For "京AD12345" that is the province's index, then A 0, D 3, 1 27, 2 28 and so
        // on.
        keys.performItemClick(null, java.util.Arrays.asList(provinces).indexOf(plate.substring(0, 1)), 0);
        for (char ch : plate.substring(1).toCharArray()) {
            keys.performItemClick(null, letters.indexOf(ch), 0);
        }
        // The field then shows the whole plate as typed.
        assertEquals(plate, text(form, R.id.driver_auth_next_updatequ));

        click(form.findViewById(R.id.nitial_car_brand));
        Intent brandIntent = Platform.nextScreen(form);
        SelectCartypeAty brands = Robolectric.buildActivity(SelectCartypeAty.class, brandIntent).setup().get();
        ListView brandList = brands.findViewById(R.id.lv_cartype);
        // Waits for more than ten brands before choosing the row at position 1.
        Platform.await(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 10);
        brandList.performItemClick(null, 1, 1);
        RecyclerView models = brands.findViewById(R.id.lv_carclassify);
        // Model, colour and emissions each take their first row; after the last one the screen
        // finishes and its result goes back to the form.
        tap(models, 0);
        tap(brands.<RecyclerView>findViewById(R.id.lv_carcolor), 0);
        tap(brands.<RecyclerView>findViewById(R.id.lv_emissions), 0);
        assertTrue(brands.isFinishing());
        shadowOf(form).receiveResult(brandIntent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

        // The date picker keeps its default, and the owner name, engine number and frame number
        // are typed in.
        pick(form.findViewById(R.id.nitial_accreditation_date));
        ((EditText) form.findViewById(R.id.owner_auth_name)).setText("张三");
        ((EditText) form.findViewById(R.id.owner_auth_engine)).setText("EN7731286");
        ((EditText) form.findViewById(R.id.owner_auth_carriage)).setText("LSVAU2180N2183294");
    }

    /** A tap on the row at the position, once the list shows it. */
    private static void tap(RecyclerView list, int position) throws Exception {
        // Waits until the list has a row at this position.
        Platform.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Lets posted work due within the next 100 ms run, then lays the list out so the row has
        // bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches one pixel inside the row's top-left corner; a down and an up 10 ms apart at the
        // same point read as a tap.
        float x = row.getLeft() + 1;
        float y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // Measures exactly 1080×1920 and lays the view out at the origin, so row positions and
        // touch coordinates refer to that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A tap; ButterKnife's listeners take one click per looper turn, so the looper runs around it. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
