/*
 * Single callback that receives the id of the service type that was selected.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

/**
 * 服务类型弹窗中选中某个服务类型时回调
 */
public interface OnServiceTypeChangedListener {
    void onServiceTypeChanged(int serviceTypeId);
}
