package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bumptech.glide.request.GenericRequest;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.platform.Driver;
import standin.platform.PlatformServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one platform stand-in for the whole test run, with the app pointed at it (the app's
 * API clients are singletons that keep the base URL they were built with).
 */
public final class Platform {
    private static PlatformServer server;
    private static int phones;

    public static synchronized PlatformServer server() {
        if (server == null) {
            server = PlatformServer.start();
        }
        System.setProperty("platform.base", server.baseUrl());
        return server;
    }

    /** A new driver signed in on the stand-in. */
    public static Driver signedIn() {
        Driver d = server().state().addDriver("139" + String.format("%08d", ++phones), "abc12345", 2);
        server.state().signIn(d, "device", 0, 0);
        return d;
    }

    /**
     * Waits for the next screen the activity starts (permission requests, which name no
     * component, are passed over) and returns its intent.
     */
    public static Intent nextScreen(Activity from) throws Exception {
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The bytes the stand-in serves at an address, which must be its own. */
    public static byte[] served(String address) throws Exception {
        assertTrue(address, address.startsWith(server().baseUrl() + "/"));
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The page the stand-in serves at this address (as a WebView would load it). */
    public static String page(String url) throws Exception {
        return new String(served(url), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** What the view's Glide request loads (the model given to Glide's load). */
    public static Object glideLoads(View view) throws Exception {
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
