/*
 * Turns request parameters into an OkHttp JSON body, either encrypted or plain depending on
 * EncryptionConfig. When encrypted, the params JSON is AES-encrypted, paired with its IV in an
 * {"iv","value"} object, Base64-encoded, and placed under "privDecrypts". AesCipher.decrypt reads
 * an inner envelope of this same shape.
 */
package cn.seldenor.ezcx.client.apublic.crypto;

import android.util.Base64;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;

import java.util.Map;

public class RequestEncryptor {

    private static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * 根据配置，构建请求内容
     */
    public static RequestBody buildRequestBody(Map<String, Object> params) {
        String strJson;
        if (EncryptionConfig.isEncryptionEnabled()) {
            strJson = buildEncryptedJson(params);
        } else {
            strJson = JsonUtil.toJson(params);
        }
        return RequestBody.create(jsonMediaType, strJson);
    }

    /**
     * 构建加密json内容，key：privDecrypts
     */
    public static String buildEncryptedJson(Map<String, Object> params) {
        //加密参数内容，
        String strBase64 = encryptParams(params);
        //清除Base64内容中的换行符
        strBase64 = strBase64.replaceAll("\\s*", "");
        //构建最终json结构
        strBase64 = "{\"privDecrypts\":\"" + strBase64 + "\"}";
        return strBase64;
    }

    /**
     * 加密数据
     */
    public static String encryptParams(Map<String, Object> params) {
        AesCipher aes = AesCipher.getInstance();
        String strBase64 = "";
        try {
            String origin = JsonUtil.toJson(params);

            // These bytes are passed to setKey, which zero-pads them to a multiple of 16.
            byte[] byKey =  "REPLACE_WITH_KEY".getBytes();
            String encryptData;
            String strIv;
            // Locking the shared instance keeps encrypt and the read of iv together, so another
            // thread's encrypt cannot swap the IV in between.
            synchronized (aes) {
                encryptData = aes.encrypt(origin.getBytes(),byKey);
                strIv = new String(aes.iv, "UTF-8");
            }

            // Whitespace is stripped from both parts because DEFAULT Base64 output holds line
            // breaks, which would break this hand-built JSON string.
            strBase64 = "{\"iv\":\"" + strIv.replaceAll("\\s*", "") + "\",\"value\":\"" + encryptData.replaceAll("\\s*", "") + "\"}";
            byte[] encoded = Base64.encode(strBase64.getBytes(), 0);
            strBase64 = new String(encoded,"UTF-8");
        } catch (Exception e) {
            // If encryption throws, the trace is printed and "" is returned, so buildEncryptedJson
            // yields an empty privDecrypts.
            e.printStackTrace();
        }
        return strBase64;
    }


}
