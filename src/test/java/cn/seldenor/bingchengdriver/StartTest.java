/*
 * Robolectric tests of how the app starts and signs a driver in. Each test builds activities with
 * Robolectric and follows the screen an activity starts through Platform.nextScreen, which returns
 * the Intent of the next screen. Driver accounts come from Platform.signedIn(). Tests share the
 * App singleton and its SpUtils preferences, so the uid and token a test writes are what the
 * screens it opens read back.
 */
package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.presenter.SplashPresenter;
import cn.seldenor.bingchengdriver.ui.activity.MainActivity;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin4Aty;
import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;
import cn.seldenor.bingchengdriver.ui.activity.SplashActivity;
import cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.Platform;
import standin.platform.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application object, used as the Context for SpUtils, the Router and the package manager.
     */
    private final App app = App.getInstance();

    /** The screen the app opens next, launched and set up. */
    private static Activity next(Activity from) throws Exception {
        // Platform.nextScreen gives the Intent the activity started; its explicit target class is
        // built with that same Intent, and setup() runs the lifecycle to resumed so the views can
        // be found.
        Intent intent = Platform.nextScreen(from);
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void appStartsAndTheLauncherRefusesWithoutItsSignature() throws Exception {
        // The app reached through getInstance() must exist before any preference or route is read.
        assertNotNull(App.getInstance());
        Platform.await(() -> SpUtils.getValue(app, "DeviceId", "") != "");
        // A DeviceId is expected in the preferences once the app has started.
        assertTrue(((String) SpUtils.getValue(app, "DeviceId", "")).length() > 0);
        // The router key resolves to an explicit Intent for NewloginAty.
        assertEquals(NewloginAty.class.getName(),
                ((Intent) Router.route(app, "activity://app.NewloginAty")).getComponent().getClassName());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The manifest's launcher entry is SplashActivity, the first activity that resolves for
        // MAIN/LAUNCHER in this package.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        // Built with no extras, the splash finishes at once and starts no other screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashPresenterReachesTheLauncherBehindItsCheck() throws Exception {
        // Service type 4 is the case this test pins: with it, the splash check leads to
        // SubstituteActivity.
        Driver driver = Platform.signedIn();
        driver.serviceType = 4;
        // uid and token are written as a finished sign-in would leave them, so the presenter can
        // ask for this driver's info.
        SpUtils.putValue(app, "uid", driver.id);
        SpUtils.putValue(app, "token", driver.token);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The presenter lives in the private field mPresenter declared on BaseActivity, so it is
        // read by reflection.
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        SplashPresenter presenter = (SplashPresenter) field.get(splash);

        // Calling getUserInfo directly runs the check; on success it stores the current user and
        // user_sig and opens the next screen.
        presenter.getUserInfo();
        assertEquals(SubstituteActivity.class.getName(), Platform.nextScreen(splash).getComponent().getClassName());
        assertEquals(driver.phone, App.getCurrentUser().getMobile_phone());
        assertEquals(driver.userSig, SpUtils.getValue(app, "user_sig", ""));
    }

    @Test
    public void signingInOpensTheHomeOfTheDriversService() throws Exception {
        Driver driver = Platform.signedIn();
        // The phone comes in through the Intent extras, so only the password is typed on this
        // screen.
        Intent intent = new Intent(app, NewLogin4Aty.class).putExtra("flag", "newlogin").putExtra("phone", driver.phone);
        Activity login = Robolectric.buildActivity(NewLogin4Aty.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.userlogin_phone)).setText(driver.password);
        login.findViewById(R.id.usertlogin_commit).performClick();

        // After the commit tap, the next screen is opened through the same path the app would
        // take.
        Activity home = next(login);
        assertTrue(home instanceof MainActivity);
        // A successful sign-in leaves the driver's id under "uid".
        assertEquals(driver.id, SpUtils.getValue(app, "uid", 0));
        assertNotNull(home.findViewById(R.id.tv_main_appointment));
    }
}
