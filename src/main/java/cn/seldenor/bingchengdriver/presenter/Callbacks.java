package cn.seldenor.bingchengdriver.presenter;

import d.c_2;

/**
 * 网络请求的回调
 */
public final class Callbacks {

    private Callbacks() {
    }

    /**
     * 以 onCompleted / onError / onNext 接收结果的订阅者，子类覆写所需的方法。
     */
    public static abstract class ResultCallback<T> extends c_2<T> {

        @Override
        public void a() {
        }

        @Override
        public void a(Throwable e) {
        }

        @Override
        public void a(T value) {
        }
    }
}
