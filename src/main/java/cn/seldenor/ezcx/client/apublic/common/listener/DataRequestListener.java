package cn.seldenor.ezcx.client.apublic.common.listener;

import rx.Subscriber;

/**
 * 网络请求结果的订阅者：onCompleted() 请求完成，onError(Throwable) 请求出错，onNext(T) 收到数据。
 */
public abstract class DataRequestListener<T> extends Subscriber<T> {
}
