package cn.seldenor.ezcx.client.apublic.base.observer;

import rx.Subscriber;

/**
 * 网络请求的订阅者：onCompleted 请求完成，onError 请求出错，onNext 收到数据。
 */
public abstract class BaseObserver<T> extends Subscriber<T> {
}
