/*
 * Reports whether requests should be encrypted, from the value stored under "config" in SpUtils
 * with false passed as the default. The cast needs the stored value to be a Boolean, and the
 * result is logged on each call.
 */
package cn.seldenor.ezcx.client.apublic.crypto;

import android.util.Log;

import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class EncryptionConfig {

    /**
     * 判断是否需要加密
     */
    public static boolean isEncryptionEnabled(){

        boolean isEncryption =  (Boolean) SpUtils.getValue(ContextApplication.getContext(),"config",false);

        Log.v("调用系统配置是否加密==",isEncryption+"");
        return isEncryption;
    }
}
