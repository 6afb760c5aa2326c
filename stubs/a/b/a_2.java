// Stand-in for OkHttp 3's HttpLoggingInterceptor (and its Level as a_2.a_3) under the short names
// the app calls; hands on to okhttp3.logging.HttpLoggingInterceptor
// (com.squareup.okhttp3:logging-interceptor 3.14.9).
package a.b;

import java.io.IOException;
import okhttp3.logging.HttpLoggingInterceptor;

public final class a_2 implements a.t {
    private final HttpLoggingInterceptor real = new HttpLoggingInterceptor();

    /** setLevel */
    public void a(a_3 level) {
        real.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public a.ab a(a.t.a_2 chain) throws IOException {
        return chain.proceedVia(real);
    }

    public enum a_3 {
        NONE
    }
}
