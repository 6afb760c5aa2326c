// Stand-in for OkHttp 3's Interceptor (and its Chain as t.a_2) under the short names the app
// calls; hands on to okhttp3.Interceptor (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import java.io.IOException;
import okhttp3.Interceptor;

public interface t {
    /** intercept */
    ab a(a_2 chain) throws IOException;

    final class a_2 {
        private final Interceptor.Chain real;

        a_2(Interceptor.Chain real) {
            this.real = real;
        }

        /** request */
        public z a() {
            return new z(real.request());
        }

        /** proceed */
        public ab a(z request) throws IOException {
            return new ab(real.proceed(request.real));
        }

        /** Runs a real okhttp3 interceptor on this chain; used by the a.b.a_2 stand-in. */
        public ab proceedVia(Interceptor interceptor) throws IOException {
            return new ab(interceptor.intercept(real));
        }
    }
}
