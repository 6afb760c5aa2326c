// Stand-in for Retrofit 2's Gson converter factory under the short name the app calls; hands on
// to Gson (com.google.code.gson:gson 2.8.9).
package c.b.a;

import com.google.gson.Gson;
import java.lang.reflect.Type;

public final class a_2 {
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    /** create */
    public static a_2 a(Gson gson) {
        return new a_2(gson);
    }

    /** Parses a JSON answer into the given type. Used by the c.l stand-in. */
    public Object convert(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
