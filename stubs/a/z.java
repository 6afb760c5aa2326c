// Stand-in for OkHttp 3's Request (and its Builder as z.a) under the short names the app calls;
// hands on to okhttp3.Request (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import okhttp3.Request;

public final class z {
    final Request real;

    z(Request real) {
        this.real = real;
    }

    /** url */
    public s a() {
        return new s(real.url());
    }

    /** newBuilder */
    public a e() {
        return new a(real.newBuilder());
    }

    public static final class a {
        private final Request.Builder real;

        public a() {
            this(new Request.Builder());
        }

        a(Request.Builder real) {
            this.real = real;
        }

        /** url */
        public a a(String url) {
            real.url(url);
            return this;
        }

        /** url */
        public a a(s url) {
            real.url(url.real);
            return this;
        }

        /** header */
        public a b(String name, String value) {
            real.header(name, value);
            return this;
        }

        /** post */
        public a a(aa body) {
            real.post(body.real);
            return this;
        }

        /** build */
        public z a() {
            return new z(real.build());
        }
    }
}
