package cn.seldenor.bingchengdriver.presenter;

import d.c_2;

/**
 * 网络请求用到的订阅者
 */
public final class RxSubscribers {

    private RxSubscribers() {
    }

    /**
     * a() 请求完成，a(Throwable) 请求出错，a(T) 收到数据
     */
    public static abstract class SimpleSubscriber<T> extends c_2<T> {
    }
}
