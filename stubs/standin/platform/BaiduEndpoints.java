// The platform's stand-in server (not the real platform): Baidu's token and text moderation, as
// BaiduAccessToken and ContentChecker call them.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GET /oauth/2.0/token?grant_type=client_credentials&client_id=K&client_secret=S gives
 * {"access_token", "expires_in", "scope"} for a known key pair, {"error", "error_description"}
 * otherwise. POST /rest/2.0/antispam/v1/spam?access_token=T with the form command_no, content
 * gives {"log_id", "result": {"spam": 0|1, "labels": [...], "reject": [...], "review": [],
 * "pass": [...]}}: spam 1 when the text holds a blocked word, with the word's label (1 violence,
 * 2 porn, 3 politics, 4 advertising, 5 abuse); an unknown token gives {"error_code": 110,
 * "error_msg"}.
 */
final class BaiduEndpoints {
    /** The key pair the app ships (BaiduAccessToken.getAccessToken). */
    static final Map<String, String> KEYS = new LinkedHashMap<String, String>();
    /** Blocked word to label. */
    static final Map<String, Integer> BLOCKED = new LinkedHashMap<String, Integer>();

    static {
        KEYS.put("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        BLOCKED.put("bomb", 1);
        BLOCKED.put("porn", 2);
        BLOCKED.put("overthrow", 3);
        BLOCKED.put("buy followers", 4);
        BLOCKED.put("idiot", 5);
    }

    private BaiduEndpoints() {
    }

    static void register(PlatformServer server) {
        final List<String> tokens = new ArrayList<String>();
        server.route("/oauth/2.0/token", r -> {
            String id = r.str("client_id");
            String secret = r.str("client_secret");
            if (!"client_credentials".equals(r.str("grant_type"))) {
                return Resp.obj("error", "unsupported_grant_type", "error_description", "unsupported grant type");
            }
            if (id == null || secret == null || !secret.equals(KEYS.get(id))) {
                return Resp.obj("error", "invalid_client", "error_description", "unknown client id or secret");
            }
            String token = "24." + UUID.randomUUID().toString().replace("-", "") + "." + id.hashCode();
            synchronized (tokens) {
                tokens.add(token);
            }
            return Resp.obj("access_token", token, "expires_in", 2592000, "scope", "brain_antispam_spam");
        });

        server.route("/rest/2.0/antispam/v1/spam", r -> {
            boolean known;
            synchronized (tokens) {
                known = tokens.contains(r.str("access_token"));
            }
            if (!known) {
                return Resp.obj("error_code", 110, "error_msg", "Access token invalid or no longer valid");
            }
            String content = r.str("content");
            if (content == null) {
                return Resp.obj("error_code", 216100, "error_msg", "invalid param: content");
            }
            JsonArray labels = new JsonArray();
            JsonArray reject = new JsonArray();
            String lower = content.toLowerCase(Locale.ROOT);
            for (Map.Entry<String, Integer> e : BLOCKED.entrySet()) {
                if (lower.contains(e.getKey()) && !labels.contains(new JsonPrimitive(e.getValue()))) {
                    labels.add(e.getValue());
                    reject.add(Resp.obj("label", e.getValue(), "score", 1.0, "hit", e.getKey()));
                }
            }
            JsonArray pass = new JsonArray();
            if (labels.size() == 0) {
                pass.add(Resp.obj("label", 0, "score", 1.0, "hit", ""));
            }
            return Resp.obj("log_id", System.nanoTime(), "result", Resp.obj(
                    "spam", labels.size() == 0 ? 0 : 1,
                    "labels", labels,
                    "reject", reject,
                    "review", new JsonArray(),
                    "pass", pass));
        });
    }
}
