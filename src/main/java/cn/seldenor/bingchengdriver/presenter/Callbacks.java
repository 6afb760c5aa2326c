/*
 * Holds ResultCallback, an RxJava Subscriber whose callbacks are empty by default, so subclasses
 * override only what they need. The private constructor blocks instantiation.
 */
package cn.seldenor.bingchengdriver.presenter;

import rx.Subscriber;

/**
 * 网络请求的回调
 */
public final class Callbacks {

    private Callbacks() {
    }

    /**
     * 以 onCompleted / onError / onNext 接收结果的订阅者，子类覆写所需的方法。
     */
    public static abstract class ResultCallback<T> extends Subscriber<T> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(T value) {
        }
    }
}
