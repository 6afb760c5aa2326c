/*
 * Single callback that delivers an authorization's key-value result map when it completes.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

import java.util.Map;

/**
 * 第三方授权完成回调
 */
public interface OnAuthListener {
    void onAuthComplete(Map<String, String> data);
}
