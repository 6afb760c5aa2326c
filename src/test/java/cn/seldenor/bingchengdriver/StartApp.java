package cn.seldenor.bingchengdriver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.NewLogin4Aty;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Platform;
import standin.platform.Driver;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the platform stand-in, launches the app from its manifest
 * under Robolectric and saves each screen it opens as a PNG in target/screens/. With
 * -Dscreen=KEY (a router key such as activity://app.NewloginAty, or a class name) it opens that
 * screen behind the launcher instead; -DsignedIn=TYPE first signs in a driver of that service type
 * through the app's own password sign-in. Not part of the test run (surefire leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final App app = App.getInstance();

    @Test
    public void start() throws Exception {
        System.out.println("platform stand-in at " + Platform.server().baseUrl());
        String screen = System.getProperty("screen");
        if (screen == null || screen.isEmpty()) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, launcher.activityInfo.name);
            follow(launch);
            return;
        }
        String type = System.getProperty("signedIn");
        if (type != null && !type.isEmpty()) {
            signIn(Integer.parseInt(type));
        }
        Intent intent = screen.contains("://") ? (Intent) Router.route(app, screen) : new Intent().setClassName(app, screen);
        follow(intent);
    }

    private void signIn(int serviceType) throws Exception {
        Driver driver = Platform.signedIn();
        driver.serviceType = serviceType;
        Intent intent = new Intent(app, NewLogin4Aty.class).putExtra("flag", "newlogin").putExtra("phone", driver.phone);
        Activity login = Robolectric.buildActivity(NewLogin4Aty.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.userlogin_phone)).setText(driver.password);
        login.findViewById(R.id.usertlogin_commit).performClick();
        Platform.nextScreen(login);
        System.out.println("signed in as driver " + driver.id + " (" + driver.phone + "), service type " + serviceType);
    }

    /** Opens the screen, saves it, and goes on with the screens it opens in turn. */
    private void follow(Intent intent) throws Exception {
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            File png = save(activity);
            System.out.println("opened " + type.getName() + (activity.isFinishing() ? " (it finished at once)" : "") + ", saved " + png);
            intent = null;
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    intent = next;
                    break;
                }
            }
        }
    }

    private static File save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
