/*
 * Tests the app's network layer against the Platform server. ConfigService must store the Redis
 * and socket hosts the platform serves, and a Redis client must answer on them. FeedBackActivity's
 * request must reach the platform both plain and, with the "config" pref set, encrypted. A request
 * the server cannot decrypt must end on the network-error toast. feedback signs a fresh driver in
 * through the prefs, opens the screen, types the text and submits. The platform's feedback list is
 * shared across tests, so each test counts entries relative to the size it had at the start.
 */
package cn.seldenor.bingchengdriver.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.FeedBackActivity;
import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import redis.clients.jedis.Jedis;
import standin.Platform;
import standin.platform.Driver;
import standin.platform.PlatformServer;
import standin.platform.RequestCipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private final PlatformServer platform = Platform.server();
    /**
     * ContextApplication's context is the one used for the prefs here and for reading the expected
     * strings.
     */
    private final Context context = ContextApplication.getContext();

    /**
     * Each call signs in a new platform driver by putting its uid and token in the prefs, then
     * opens FeedBackActivity, types the text into et_advice and clicks submit.
     */
    private Activity feedback(String text) {
        Driver d = Platform.signedIn();
        SpUtils.putValue(context, "uid", d.id);
        SpUtils.putValue(context, "token", d.token);
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_advice)).setText(text);
        activity.findViewById(R.id.tv_commit_advice).performClick();
        return activity;
    }

    @Test
    public void configServiceStoresTheServedHostsAndRedisAnswersThere() throws Exception {
        // IntentService declares onHandleIntent protected, so this test, being in ConfigService's
        // package, can call it directly; SubstituteTest reaches the same method by reflection.
        ConfigService service = Robolectric.buildIntentService(ConfigService.class).create().get();
        service.onHandleIntent(new Intent());
        Platform.await(() -> (Boolean) SpUtils.getValue(context, "system_config", false));

        String host = (String) SpUtils.getValue(context, "redis_host", "");
        // The stored port is turned into a String and then parsed, so the check works whether the
        // pref holds a number or text; if nothing is stored, the default "0" fails the assertion.
        int port = Integer.parseInt(String.valueOf(SpUtils.getValue(context, "redis_port", "0")));
        assertEquals(platform.redisPort(), port);
        // "wokerman_port" is the key as the app spells it; the test only checks that it is not
        // empty.
        assertTrue(String.valueOf(SpUtils.getValue(context, "wokerman_port", "")).length() > 0);
        // Connecting to the host and port read from the prefs, rather than to the platform's own
        // address, shows that the stored values point at a Redis that answers.
        try (Jedis jedis = new Jedis(host, port)) {
            jedis.auth(platform.redisPassword());
            assertEquals("PONG", jedis.ping());
        }
    }

    @Test
    public void feedbackReachesThePlatformPlainAndEncrypted() throws Exception {
        // The size is read before the two submissions, because feedback from other tests may
        // already be in the list.
        int before = platform.state().feedbacks.size();
        Activity plain = feedback("座椅太脏了");
        // The screen finishing is the sign that the request succeeded; the success toast is
        // checked next.
        Platform.await(plain::isFinishing);
        assertEquals(context.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        // Setting "config" to true makes the next request go out encrypted.
        SpUtils.putValue(context, "config", true);
        Activity sealed = feedback("空调坏了");
        Platform.await(sealed::isFinishing);
        // Both submissions are counted, and the content of the second, encrypted one must reach
        // the platform exactly as it was typed.
        assertEquals(before + 2, platform.state().feedbacks.size());
        assertEquals("空调坏了", platform.state().feedbacks.get(before + 1).get("content").getAsString());
    }

    @Test
    public void aRefusedRequestReachesTheErrorPath() throws Exception {
        int before = platform.state().feedbacks.size();
        // The platform now decrypts with a different 16-byte key, so an encrypted request from the
        // app is refused; finally puts RequestCipher.APP_KEY back for later tests.
        platform.setAesKey("ANOTHER_KEY_0000".getBytes());
        try {
            SpUtils.putValue(context, "config", true);
            Activity activity = feedback("空调坏了");
            String error = context.getString(R.string.network_error);
            Platform.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            // No feedback is stored and the screen stays open, so the refusal goes to the error
            // path and not the success path.
            assertEquals(before, platform.state().feedbacks.size());
            assertFalse(activity.isFinishing());
        } finally {
            platform.setAesKey(RequestCipher.APP_KEY);
        }
    }
}
