// The platform's stand-in server (not the real platform): Baidu's token, text moderation and face
// verification, as BaiduAccessToken, ContentChecker and ApiManager (getAccessToken, verifyLiveness)
// call them.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
 * POST /rest/2.0/face/v3/person/verify?access_token=T with the JSON image (BASE64), image_type,
 * id_card_number, name gives {"error_code": 0, "result": {"score": ...}}: the picture must be a
 * JPEG with a frame size (222203 otherwise), and the face is read from the text it carries (JPEG
 * comment segments, one "label:value" a line: 姓名, 公民身份号码; 222202 when it carries none);
 * the score is 95 when both match the name and number sent, 10 otherwise.
 */
final class BaiduEndpoints {
    /** The key pair the app ships (BaiduAccessToken.getAccessToken). */
    static final Map<String, String> KEYS = new LinkedHashMap<String, String>();
    /** Blocked word to label. */
    static final Map<String, Integer> BLOCKED = new LinkedHashMap<String, Integer>();

    static {
        KEYS.put("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        // The face check's pair (AuthConfig).
        KEYS.put("YOUR_API_KEY", "YOUR_SECRET_KEY");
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

        server.route("/rest/2.0/face/v3/person/verify", r -> {
            boolean known;
            synchronized (tokens) {
                known = tokens.contains(r.str("access_token"));
            }
            if (!known) {
                return Resp.obj("error_code", 110, "error_msg", "Access token invalid or no longer valid");
            }
            String image = r.str("image");
            String name = r.str("name");
            String idCard = r.str("id_card_number");
            if (image == null || name == null || idCard == null || !"BASE64".equals(r.str("image_type"))) {
                return Resp.obj("error_code", 222001, "error_msg", "param[image], [name] or [id_card_number] is missing");
            }
            Map<String, String> face;
            try {
                face = jpegFields(Base64.getDecoder().decode(image));
            } catch (IllegalArgumentException | IOException e) {
                return Resp.obj("error_code", 222203, "error_msg", "image check fail");
            }
            if (!face.containsKey("姓名") || !face.containsKey("公民身份号码")) {
                return Resp.obj("error_code", 222202, "error_msg", "pic not has face");
            }
            boolean same = name.equals(face.get("姓名")) && idCard.equalsIgnoreCase(face.get("公民身份号码"));
            return Resp.obj("error_code", 0, "error_msg", "SUCCESS", "log_id", System.nanoTime(),
                    "result", Resp.obj("score", same ? 95.0 : 10.0));
        });
    }

    /** The "label:value" lines of a JPEG's comment segments; IOException if it is no JPEG with a frame size. */
    private static Map<String, String> jpegFields(byte[] jpeg) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(jpeg));
        if (in.readUnsignedByte() != 0xFF || in.readUnsignedByte() != 0xD8) {
            throw new IOException("not a JPEG");
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        boolean sized = false;
        while (true) {
            if (in.readUnsignedByte() != 0xFF) {
                throw new IOException("broken JPEG segment");
            }
            int type = in.readUnsignedByte();
            if (type == 0xD9 || type == 0xDA) {
                break;
            }
            byte[] data = new byte[in.readUnsignedShort() - 2];
            in.readFully(data);
            if (type == 0xFE) {
                for (String line : new String(data, StandardCharsets.UTF_8).split("[\\r\\n]+")) {
                    int sep = line.indexOf(':');
                    if (sep > 0) {
                        fields.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
                    }
                }
            } else if (type >= 0xC0 && type <= 0xC3) {
                sized = data.length > 4 && (data[1] != 0 || data[2] != 0) && (data[3] != 0 || data[4] != 0);
            }
        }
        if (!sized) {
            throw new IOException("JPEG without a frame size");
        }
        return fields;
    }
}
