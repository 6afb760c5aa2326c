/*
 * Single callback that reports a confirm or click together with an int position.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 确认 / 点击回调
 */
public interface OnConfirmListener {
    void onConfirm(int position);
}
