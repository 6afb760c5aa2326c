// Stand-in for OkHttp 3's FormBody (and its Builder as p.a) under the short names the app calls;
// hands on to okhttp3.FormBody (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import okhttp3.FormBody;

public final class p extends aa {
    private p(FormBody real) {
        super(real);
    }

    public static final class a {
        private final FormBody.Builder real = new FormBody.Builder();

        /** add */
        public a a(String name, String value) {
            real.add(name, value);
            return this;
        }

        /** build */
        public p a() {
            return new p(real.build());
        }
    }
}
