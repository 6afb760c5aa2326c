/*
 * Single callback that receives a message id and a list position, both as ints.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 列表项操作回调：消息 id 与位置
 */
public interface OnOffsetListener {
    void onOffset(int messageId, int position);
}
