/*
 * Makes an observable subscribe on RxJava's io scheduler and deliver its emissions on the Android
 * main thread. Apply it with compose so that each request chain switches threads in one step.
 */
package cn.seldenor.ezcx.client.apublic.common.transform;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求线程切换：请求在 io 线程执行，结果回到主线程交给订阅者。
 * 用法：{@code .compose(new RequestHeaderInterceptor(context))}（即 compose）。
 */
public class RequestHeaderInterceptor<T> implements Observable.Transformer<T, T> {

    public RequestHeaderInterceptor(Context context) {
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
