/*
 * Subscriber adapter: onCompleted forwards to the abstract onComplete, which subclasses implement
 * alongside onNext and onError.
 */
package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import rx.Subscriber;

/**
 * 网络请求的订阅者：onComplete 请求完成，onError 请求出错，onNext 收到数据。
 */
public abstract class ApiObserver<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        onComplete();
    }

    public abstract void onComplete();
}
