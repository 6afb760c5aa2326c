// Stand-in for OkHttp 3's RequestBody under the short name the app calls; hands on to
// okhttp3.RequestBody (com.squareup.okhttp3:okhttp 3.14.9).
package a;

public class aa {
    final okhttp3.RequestBody real;

    public aa(okhttp3.RequestBody real) {
        this.real = real;
    }
}
