/*
 * Builds one shared Retrofit instance the first time any subclass is constructed, and each
 * instance then creates its own service proxy from the interface type its subclass returns. The
 * instance is built lazily with double-checked locking. Its OkHttp client has 20-second connect,
 * read and write timeouts, and adds app and device headers to every request. It also carries a
 * logging interceptor set to log nothing. Replies are parsed by a lenient Gson converter, and
 * calls can be returned as RxJava 1 observables.
 */
package cn.seldenor.ezcx.client.apublic.base;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import android.os.Build;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求配置基类
 */
public  abstract class BaseApiClient<T, R extends BaseApiClient> {
    /**
     * Static, so every subclass and type argument shares one base URL and one client. It is
     * volatile so that a thread passing the unlocked check sees a fully built instance and never a
     * partly built one.
     */
    private static volatile Retrofit retrofit;
    private T service;

    public BaseApiClient() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from building two instances.
        if (retrofit == null) {
            synchronized (BaseApiClient.class) {
                if (retrofit == null) {
                    OkHttpClient httpClient = new OkHttpClient()
                            .newBuilder()
                            .connectTimeout(20L, TimeUnit.SECONDS)
                            .readTimeout(20L, TimeUnit.SECONDS)
                            .writeTimeout(20L, TimeUnit.SECONDS)
                            .addInterceptor(createHeaderInterceptor())
                            .addInterceptor(createLoggingInterceptor())
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(HostSetting.url("https://api.ride-platform.example/api/"))
                            .client(httpClient)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                            .build();
                }
            }
        }
        // This runs on every construction, outside the lock. getServiceClass is called from this
        // constructor before the subclass's own field initializers have run, so it must not depend
        // on them.
        service = retrofit.create(getServiceClass());
    }

    private Interceptor createLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    /**
     * header() replaces any existing header of the same name. The values are read again on each
     * request. The version name is looked up through ContextApplication.getContext, so the
     * application's onCreate must have run before the first request.
     */
    private Interceptor createHeaderInterceptor() {
        Interceptor headerParamsInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("versionName", ApkInstaller.getVersionName(ContextApplication.getContext()))
                        .header("platform", "android")
                        .header("model", Build.BRAND + Build.MODEL)
                        .header("systemVersion", Build.VERSION.RELEASE)
                        .header("versionType", "api.ride-platform.example")
                        .build());
            }
        };
        return headerParamsInterceptor;
    }

    protected abstract Class<T> getServiceClass();

    public T getService() {
        return service;
    }
}
