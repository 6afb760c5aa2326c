package cn.seldenor.ezcx.client.apublic.common.listener;

import d.c_2;

/**
 * 网络请求结果的订阅者：a() 请求完成，a(Throwable) 请求出错，a(T) 收到数据。
 */
public abstract class DataRequestListener<T> extends c_2<T> {
}
