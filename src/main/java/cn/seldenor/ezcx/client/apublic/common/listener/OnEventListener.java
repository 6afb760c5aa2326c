/*
 * Single no-argument callback that signals an event has happened.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 事件回调
 */
public interface OnEventListener {
    void onEvent();
}
