/*
 * Generic callback that receives either a typed result through onSuccess or an ApiError through
 * onFailure.
 */
package cn.seldenor.ezcx.client.apublic.api;

/**
 * 请求结果回调，在主线程调用
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(ApiError error);
}
