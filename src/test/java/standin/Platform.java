package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import standin.platform.Driver;
import standin.platform.PlatformServer;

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

    /** The page the stand-in serves at this address (as a WebView would load it); fails on an error status. */
    public static String page(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) {
                throw new AssertionError(url + ": " + r.code());
            }
            return r.body().string();
        }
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
