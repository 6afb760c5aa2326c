// Stand-in for Retrofit 2's Retrofit (and its Builder as l.a_2) under the short names the app
// calls. It builds the app's service interfaces with java.lang.reflect.Proxy from the c.c.o (POST),
// c.c.f (GET) and c.c.a_2 (body) annotations, sends each call through the okhttp3 client
// (okhttp 3.14.9), parses the JSON answer with Gson and returns it as an rx.Observable (RxJava 1)
// that makes the call on subscribe.
package c;

import c.c.f;
import c.c.o;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import okhttp3.HttpUrl;

public final class l {
    private final HttpUrl baseUrl;
    private final okhttp3.OkHttpClient client;
    private final c.a.a.e callAdapter;
    private final c.b.a.a_2 converter;

    private l(a_2 builder) {
        baseUrl = HttpUrl.get(builder.baseUrl);
        client = builder.client;
        callAdapter = builder.callAdapter;
        converter = builder.converter;
    }

    /** create */
    public <T> T a(Class<T> service) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args);
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, handler));
    }

    private Object call(Method method, Object[] args) {
        o post = method.getAnnotation(o.class);
        f get = method.getAnnotation(f.class);
        if (post == null && get == null) {
            throw new IllegalArgumentException("No @o or @f on " + method);
        }
        final String path = post != null ? post.a() : get.a();
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(baseUrl.resolve(path).toString());
        Annotation[][] annotations = method.getParameterAnnotations();
        boolean hasBody = false;
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof c.c.a_2) {
                    request.post((okhttp3.RequestBody) args[i]);
                    hasBody = true;
                }
            }
        }
        if (post != null && !hasBody) {
            throw new IllegalArgumentException("@o without a body parameter on " + method);
        }
        final okhttp3.Request built = request.build();
        final Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return callAdapter.adapt(() -> {
            okhttp3.Response response = client.newCall(built).execute();
            String json = response.body().string();
            if (response.code() < 200 || response.code() >= 300) {
                throw new IOException("HTTP " + response.code() + " from " + path + ": " + json);
            }
            return converter.convert(json, type);
        });
    }

    public static final class a_2 {
        private String baseUrl;
        private okhttp3.OkHttpClient client;
        private c.a.a.e callAdapter;
        private c.b.a.a_2 converter;

        /** baseUrl */
        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** client */
        public a_2 a(okhttp3.OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** addCallAdapterFactory */
        public a_2 a(c.a.a.e factory) {
            this.callAdapter = factory;
            return this;
        }

        /** addConverterFactory */
        public a_2 a(c.b.a.a_2 factory) {
            this.converter = factory;
            return this;
        }

        /** build */
        public l a() {
            if (baseUrl == null || client == null || callAdapter == null || converter == null) {
                throw new IllegalStateException("base URL, client, call adapter and converter are all required");
            }
            return new l(this);
        }
    }
}
