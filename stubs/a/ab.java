// Stand-in for OkHttp 3's Response (and its ResponseBody) under the short names the app calls;
// hands on to okhttp3.Response (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import java.io.IOException;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ab {
    final Response real;

    ab(Response real) {
        this.real = real;
    }

    /** code; used by the c.l stand-in to turn error statuses into errors */
    public int code() {
        return real.code();
    }

    /** body */
    public Body g() {
        return new Body(real.body());
    }

    public static final class Body {
        private final ResponseBody real;

        Body(ResponseBody real) {
            this.real = real;
        }

        /** string */
        public String f() throws IOException {
            return real.string();
        }
    }
}
