package cn.seldenor.ezcx.client.apublic.base;

import a.ab;
import a.t;
import a.w;

import android.os.Build;

import c.a.a.e;
import c.l;

import cn.seldenor.ezcx.client.apublic.utils.ApkInstaller;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求配置基类
 */
public  abstract class BaseApiClient<T, R extends BaseApiClient> {
    /**
     * This field is shared by every subclass. It is volatile so the double-checked build below
     * makes a fully built instance visible to other threads.
     */
    private static volatile l retrofit;
    private T service;

    public BaseApiClient() {
        // Only the first constructor call, of any subclass, builds the shared field, so its
        // settings cannot differ per subclass.
        if (retrofit == null) {
            synchronized (BaseApiClient.class) {
                if (retrofit == null) {
                    w httpClient = new w()
                            .x()
                            .a(20L, TimeUnit.SECONDS)
                            .b(20L, TimeUnit.SECONDS)
                            .c(20L, TimeUnit.SECONDS)
                            .a(createHeaderInterceptor())
                            .a(createLoggingInterceptor())
                            .a();
                    retrofit = new l.a_2()
                            .a(HostSetting.url("https://api.ride-platform.example/api/"))
                            .a(httpClient)
                            .a(e.a())
                            .a(c.b.a.a_2.a(new GsonBuilder().setLenient().create()))
                            .a();
                }
            }
        }
        // The field is non-null here, and each instance sets its own service from getServiceClass.
        service = retrofit.a(getServiceClass());
    }

    private t createLoggingInterceptor() {
        a.b.a_2 httpLoggingInterceptor = new a.b.a_2();
            httpLoggingInterceptor.a(a.b.a_2.a_3.NONE);
        return httpLoggingInterceptor;
    }

    private t createHeaderInterceptor() {
        t headerParamsInterceptor = new t() {
            @Override
            public ab a(t.a_2 chain) throws IOException {
                // Every request passes through here. versionName reads
                // ContextApplication.getContext(), which is null before the application's
                // onCreate.
                return chain.a(chain.a().e()
                        .b("versionName", ApkInstaller.getVersionName(ContextApplication.getContext()))
                        .b("platform", "android")
                        .b("model", Build.BRAND + Build.MODEL)
                        .b("systemVersion", Build.VERSION.RELEASE)
                        .b("versionType", "api.ride-platform.example")
                        .a());
            }
        };
        return headerParamsInterceptor;
    }

    /**
     * Called from the base constructor, so overrides run before subclass fields are initialised
     * and must not rely on them.
     */
    protected abstract Class<T> getServiceClass();

    public T getService() {
        return service;
    }
}
