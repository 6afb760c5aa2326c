// Stand-in for com.alipay.sdk.app.AuthTask (library not served here); what it does is in the class comment below.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (account authorisation). authV2(authInfo, showLoading)
 * blocks like the real one and answers from the auth info string it is given, with no network and
 * no Alipay app: the string is read as key=value pairs joined by '&' (values may be URL-encoded).
 * It must name the merchant app (app_id), the partner (pid), the request (target_id) and carry a
 * signature (sign); otherwise the answer is resultStatus "4000" with a memo naming what is
 * missing, and no result. A complete request is answered with resultStatus "9000" and a result
 * string "success=true&result_code=200&app_id=..&auth_code=..&user_id=..&target_id=..", where the
 * auth code is derived from the whole request and the user id from the partner and the request,
 * so the same request always gives the same answer. The map has the keys resultStatus, result and
 * memo, as the app's AuthResult reads them.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> request = parse(authInfo);
        Map<String, String> answer = new HashMap<>();
        String missing = null;
        for (String key : new String[]{"app_id", "pid", "target_id", "sign"}) {
            if (TextUtils.isEmpty(request.get(key))) {
                missing = key;
                break;
            }
        }
        if (missing != null) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "auth info has no " + missing);
            return answer;
        }
        String authCode = hex(authInfo).substring(0, 32);
        String userId = "2088" + digits(request.get("pid") + "/" + request.get("target_id"), 12);
        String result = "success=true&result_code=200"
                + "&app_id=" + request.get("app_id")
                + "&auth_code=" + authCode
                + "&user_id=" + userId
                + "&target_id=" + request.get("target_id");
        answer.put("resultStatus", "9000");
        answer.put("result", result);
        answer.put("memo", "");
        return answer;
    }

    private static Map<String, String> parse(String authInfo) {
        Map<String, String> map = new LinkedHashMap<>();
        if (authInfo == null) {
            return map;
        }
        for (String pair : authInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            try {
                value = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
                // a value that is not URL-encoded is kept as it is
            }
            map.put(pair.substring(0, eq).trim(), value.replace("\"", "").trim());
        }
        return map;
    }

    private static String hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digits(String text, int count) {
        String h = hex(text);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < count; i++) {
            sb.append(Character.digit(h.charAt(i % h.length()), 16) % 10);
        }
        return sb.toString();
    }
}
