// Stand-in for OkHttp 3's OkHttpClient (its Builder and Call) under the short names the app calls;
// hands on to okhttp3.OkHttpClient (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

public final class w {
    private final OkHttpClient real;

    public w() {
        this(new OkHttpClient());
    }

    private w(OkHttpClient real) {
        this.real = real;
    }

    /** newBuilder */
    public Builder x() {
        return new Builder(real.newBuilder());
    }

    /** newCall */
    public Call a(z request) {
        return new Call(real.newCall(request.real));
    }

    public static final class Builder {
        private final OkHttpClient.Builder real;

        Builder(OkHttpClient.Builder real) {
            this.real = real;
        }

        /** connectTimeout */
        public Builder a(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public Builder b(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public Builder c(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        /** addInterceptor */
        public Builder a(final t interceptor) {
            real.addInterceptor(chain -> interceptor.a(new t.a_2(chain)).real);
            return this;
        }

        /** build */
        public w a() {
            return new w(real.build());
        }
    }

    public static final class Call {
        private final okhttp3.Call real;

        Call(okhttp3.Call real) {
            this.real = real;
        }

        /** execute */
        public ab a() throws IOException {
            return new ab(real.execute());
        }
    }
}
