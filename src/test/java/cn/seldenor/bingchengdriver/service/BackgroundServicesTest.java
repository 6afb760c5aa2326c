/*
 * Tests the location and Redis background services in Robolectric against the Platform server.
 * Each test first calls onDuty, which signs a driver in through the prefs and runs ConfigService
 * until the served config is stored. It then installs a mocked AMap fix and starts the service
 * under test. Every ServiceController a test adds to `services` is destroyed after the test, and
 * the mocked fix is cleared, so no running service or location carries into the next test. Results
 * are polled with Platform.await until they appear, and they are checked both in the app's prefs
 * and in the platform's own state or Redis.
 */
package cn.seldenor.bingchengdriver.service;

import android.Manifest;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.ui.activity.MessageDetailedAty;
import cn.seldenor.ezcx.client.apublic.keepliving.KeepAliveHelper;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationHelperService;
import cn.seldenor.ezcx.client.apublic.keepliving.LocationService;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.GeoCoordinate;
import standin.Platform;
import standin.platform.Driver;
import standin.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GDLocationService, RedisService and the location service's sockets, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    /**
     * The server's redisPort and redisPassword let the tests open their own Jedis connection and
     * read what the app wrote, without going through the app.
     */
    private final PlatformServer platform = Platform.server();
    /**
     * Used as the Context for every SpUtils read and write, so the tests see the same prefs the
     * services use.
     */
    private final App app = App.getInstance();
    /**
     * Filled by the tests as they start services; close destroys each one in the order it was
     * added.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void close() {
        // Destroying runs each service's onDestroy, so its location client and sockets stop before
        // the next test starts its own.
        for (ServiceController<?> c : services) {
            c.destroy();
        }
        // A null mock removes this test's fix, so a later test gets no location until it sets one.
        AMapLocationClient.setMockLocation(null);
    }

    /** A driver signed in on the app, on duty in the express service, with the served config. */
    private Driver onDuty() throws Exception {
        // The Driver returned is the platform's record of this driver, so setting its fields here
        // changes what the server answers to the app.
        Driver d = Platform.signedIn();
        // The record is put on duty before any service asks the platform for the driver's state.
        d.workStatus = 1;
        // uid, token and isLogin are the three prefs that make the app treat this driver as signed
        // in.
        SpUtils.putValue(app, "uid", d.id);
        SpUtils.putValue(app, "token", d.token);
        SpUtils.putValue(app, "isLogin", true);
        // The in-memory user is parsed from the driver's entry JSON with the same UserEntry bean
        // the app uses, so it agrees with the prefs set above.
        App.setUser(new Gson().fromJson(d.entryJson(), UserEntry.DataBean.class).getUser());
        // handleIntent runs ConfigService's work for this one intent on the test thread, with no
        // worker queue involved.
        Robolectric.buildIntentService(ConfigService.class, new Intent(app, ConfigService.class)).create().handleIntent();
        // The default of false means the wait ends only once ConfigService has actually stored
        // system_config as true.
        Platform.await(() -> (Boolean) SpUtils.getValue(app, "system_config", false));
        return d;
    }

    /**
     * Builds a "gps" fix with a city, city code and adCode, installs it as the mocked location and
     * returns it so that a caller can change it further, for example by setting an error code.
     */
    private static AMapLocation fix(double lat, double lon) {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setCity("杭州市");
        l.setCityCode("0571");
        // The adCode is stored in the "adcode" pref and also becomes the suffix of the Redis geo
        // key, as in Express:DriverLocation330106.
        l.setAdCode("330106");
        AMapLocationClient.setMockLocation(l);
        return l;
    }

    @Test
    public void fixesGoToThePrefsAndTheDriversPositionToRedis() throws Exception {
        Driver d = onDuty();
        // The fix is installed before the service is created, so the first location the service
        // gets is this one.
        fix(30.2811, 120.1622);
        services.add(Robolectric.buildService(GDLocationService.class).create());
        // Both sides must agree: the pref holds the latitude with six decimals (30.2811 is written
        // as "30.281100"), and the platform's record of the driver has been updated to 30.2811.
        Platform.await(() -> "30.281100".equals(SpUtils.getValue(app, "lat", "")) && d.lat == 30.2811);
        assertEquals("120.162200", SpUtils.getValue(app, "lon", ""));
        assertEquals("330106", SpUtils.getValue(app, "adcode", ""));

        // Connects to the platform's Redis on the loopback address, using the port and password
        // the platform reports.
        try (Jedis jedis = new Jedis("127.0.0.1", platform.redisPort())) {
            jedis.auth(platform.redisPassword());
            // The geo set's key ends with the fix's adCode and its member is the driver id as a
            // string, so geopos for that single member returns a list with one entry.
            GeoCoordinate at = jedis.geopos("Express:DriverLocation330106", String.valueOf(d.id)).get(0);
            // Redis stores geo points as geohashes, which do not give back the exact coordinate,
            // so the longitude is compared within 1e-5.
            assertEquals(120.1622, at.getLongitude(), 1e-5);
            // The supervisory list is kept in database 1 rather than the default database 0.
            jedis.select(1);
            // The list is written apart from the geo entry, so the test waits for the list to have
            // at least one item before it reads the head.
            Platform.await(() -> jedis.llen("standin_supervisory_" + d.id) > 0);
            // Only the head of the list is checked, and it must contain the latitude as the fix
            // gave it.
            assertTrue(jedis.lindex("standin_supervisory_" + d.id, 0).contains("30.2811"));
        }
    }

    /**
     * A failed fix while the system location mode is off should make the service show an
     * AlertDialog whose positive button opens the system location settings.
     */
    @Test
    public void theLocationSettingsOpenFromTheServiceWhenLocationIsOff() throws Exception {
        onDuty();
        // The dialog shows over the screen in front.
        Robolectric.buildActivity(MessageDetailedAty.class).setup();
        // With both location permissions granted and LOCATION_MODE set to off, the system location
        // setting is the only thing that is denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // A fix at 0,0 with error code 12 is installed as the mocked location before the service
        // starts.
        AMapLocation failed = fix(0, 0);
        failed.setErrorCode(12);
        services.add(Robolectric.buildService(GDLocationService.class).create());
        // The dialog may appear after a delay, so the test waits for the latest dialog to be an
        // AlertDialog.
        Platform.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, including the startActivity call.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call takes one intent off the queue, so the loop discards
        // earlier starts until it reaches the location-source settings intent.
        Intent settings = shadowOf(app).getNextStartedActivity();
        while (settings != null && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(app).getNextStartedActivity();
        }
        // The settings screen is opened from a service context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for an activity started outside an Activity.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * When the platform switches its encryption flag, the "config" pref must follow it, and the
     * change reaches the app over the worker socket that LocationService connects.
     */
    @Test
    public void redisServiceFollowsThePlatformsEncryptionFlagOverTheSockets() throws Exception {
        onDuty();
        fix(30.2811, 120.1622);
        // RedisService is started before the location side, so it is already running when the
        // sockets come up.
        services.add(Robolectric.buildService(RedisService.class).create());
        // The location service connects the sockets (with the keep-alive sound and helper it needs).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + cn.seldenor.ezcx.client.apublic.R.raw.novoice), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // The helper is only built here and not created yet, so its binder can be registered
        // before any bind happens.
        ServiceController<LocationHelperService> helper = Robolectric.buildService(LocationHelperService.class);
        // Both binders are registered before the services are created and started, so the binds
        // the keep-alive pair make to each other resolve to real binders.
        bindTo(LocationHelperService.class, helper.get().onBind(new Intent()));
        bindTo(LocationService.class, new LocationService().onBind(new Intent()));
        services.add(helper.create());
        // create is followed by startCommand with flags 0 and start id 1, and that start is what
        // the sockets are connected from.
        services.add(Robolectric.buildService(LocationService.class).create().startCommand(0, 1));
        // The test waits until WorkerSocketManager's state reaches 1 before it changes the
        // platform flag, so the change goes out on a socket that is already up.
        Platform.await(() -> cn.seldenor.ezcx.client.apublic.utils.WorkerSocketManager.getInstance().state == 1);
        try {
            // The flag is turned back off in finally, so the platform does not send encrypted
            // traffic to later tests even if this wait times out.
            platform.state().setEncryption(true);
            Platform.await(() -> (Boolean) SpUtils.getValue(app, "config", false));
        } finally {
            platform.state().setEncryption(false);
        }
        // The default of true means the wait ends only once the pref has actually been stored as
        // false, after the platform's flag went back off.
        Platform.await(() -> !(Boolean) SpUtils.getValue(app, "config", true));
    }

    /** What a bindService of the service's action (as the keep-alive pair binds each other) connects to. */
    private void bindTo(Class<?> service, IBinder binder) {
        // toExplicitIntent turns the action intent into one with a component, so the shadow entry
        // matches the explicit intent the services bind with.
        Intent intent = KeepAliveHelper.toExplicitIntent(app, new Intent(service.getName()).setPackage(app.getPackageName()));
        // Later bindService calls with an equal intent connect to the given binder under that
        // component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }
}
