// The platform's stand-in server (not the real platform): the answer envelope.
package standin.platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** {"status": ..., "error_desc": ..., "time_usage": ..., "data": ...} as BaseBean reads it. */
public final class Resp {
    private Resp() {
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", Status.OK);
        o.addProperty("error_desc", "success");
        o.addProperty("time_usage", "0");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    public static JsonObject ok() {
        return ok(null);
    }

    public static JsonObject err(int status, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error_desc", desc);
        o.addProperty("time_usage", "0");
        return o;
    }

    /** Builds a JSON object from name, value pairs (String, Number, Boolean or JsonElement). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v == null) {
                o.add(k, null);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }
}
