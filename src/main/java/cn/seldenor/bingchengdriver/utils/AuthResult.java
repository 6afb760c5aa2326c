/*
 * Turns the map returned by an Alipay authV2 call into fields. The constructor first copies
 * resultStatus, result and memo from the map. It then splits result on '&' into key=value pairs
 * and keeps result_code, auth_code and user_id, optionally cutting one leading and one trailing
 * quote or brace from each value. Any key that is not found leaves its field null.
 */
package cn.seldenor.bingchengdriver.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：authV2 返回的 resultStatus、result、memo，
 * 以及 result 字符串（key=value&...）中的 result_code、auth_code、user_id
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param rawResult      authV2 返回的 Map
     * @param removeBrackets 是否去掉值两边的引号、花括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // Without a result string, resultCode, authCode and alipayOpenId stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips pairs with no '=' and pairs with an empty key such as "=x". Only the
            // first '=' splits, so "a=b=c" gives key a and value b=c.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    private String removeBrackets(String str) {
        // Cuts at most one character from each end, and each end is checked on its own: "{abc}"
        // becomes abc, "{abc" becomes abc, and a lone "\"" becomes the empty string after the
        // first cut.
        if (str.startsWith("\"") || str.startsWith("{")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"") || str.endsWith("}")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String resultStatus() {
        return resultStatus;
    }

    public String resultCode() {
        return resultCode;
    }

    public String authCode() {
        return authCode;
    }

    /**
     * Returns the user_id value parsed from result, which is stored in alipayOpenId.
     */
    public String userId() {
        return alipayOpenId;
    }
}
