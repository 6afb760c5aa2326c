/*
 * Holds SimpleSubscriber, an abstract RxJava Subscriber that adds nothing, so subclasses must
 * implement all three callbacks themselves.
 */
package cn.seldenor.bingchengdriver.presenter;

import rx.Subscriber;

/**
 * 网络请求用到的订阅者
 */
public final class RxSubscribers {

    private RxSubscribers() {
    }

    /**
     * onCompleted() 请求完成，onError(Throwable) 请求出错，onNext(T) 收到数据
     */
    public static abstract class SimpleSubscriber<T> extends Subscriber<T> {
    }
}
