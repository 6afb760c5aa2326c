// Stand-in for OkHttp 3's HttpUrl (and its Builder) under the short names the app calls; hands on
// to okhttp3.HttpUrl (com.squareup.okhttp3:okhttp 3.14.9).
package a;

import okhttp3.HttpUrl;

public final class s {
    final HttpUrl real;

    s(HttpUrl real) {
        this.real = real;
    }

    /** newBuilder */
    public Builder o() {
        return new Builder(real.newBuilder());
    }

    public static final class Builder {
        private final HttpUrl.Builder real;

        Builder(HttpUrl.Builder real) {
            this.real = real;
        }

        /** addQueryParameter */
        public Builder a(String name, String value) {
            real.addQueryParameter(name, value);
            return this;
        }

        /** build */
        public s c() {
            return new s(real.build());
        }
    }
}
