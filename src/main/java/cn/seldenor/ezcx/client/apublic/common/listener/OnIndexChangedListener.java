/*
 * Single callback that receives the newly selected index as an int.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 索引切换回调
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
