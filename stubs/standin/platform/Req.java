// The platform's stand-in server (not the real platform): one parsed request.
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, from its query string and its body. The body may be JSON (as
 * RequestEncryptor builds it), JSON whose only field privDecrypts holds the encrypted parameters,
 * or a form (HttpUtil, ContentChecker).
 */
public final class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** True when the body came as {"privDecrypts": ...}. */
    public boolean encrypted;

    Req(String method, String path, String query, String body, byte[] aesKey) {
        this.method = method;
        this.path = path;
        parseForm(query);
        String trimmed = body == null ? "" : body.trim();
        if (trimmed.startsWith("{")) {
            JsonObject json = JsonParser.parseString(trimmed).getAsJsonObject();
            if (json.has("privDecrypts")) {
                encrypted = true;
                String plain = RequestCipher.decrypt(json.get("privDecrypts").getAsString(), aesKey);
                json = JsonParser.parseString(plain).getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null
                        : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (!trimmed.isEmpty()) {
            parseForm(trimmed);
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first of the names that has a non-empty value, or null. */
    public String str(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    public int integer(String name, int def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double dbl(String name, double def) {
        String v = str(name);
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
