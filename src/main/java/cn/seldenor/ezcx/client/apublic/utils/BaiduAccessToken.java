/*
 * Obtains a Baidu OAuth access token with the client-credentials grant. getAccessToken passes a
 * fixed key pair to requestAccessToken, which sends a blocking GET, prints the response headers to
 * stderr, reads the whole body as text and takes the access_token field from the JSON. Every
 * failure along the way is caught and printed, so the caller gets null instead of an exception and
 * must check for it.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 百度获取AccessToken
 */
public class BaiduAccessToken {

    public static String getAccessToken() {
//        https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=【应用的API Key】&client_secret=【应用的Secret Key】
        return requestAccessToken("YOUR_BAIDU_API_KEY","YOUR_BAIDU_SECRET_KEY");
    }
    /**
     * 请求token
     *
     * @param appKey
     * @param secretKey
     * @return 获取不了返回null
     */
    public static String requestAccessToken(String appKey, String secretKey) {
        HttpURLConnection conn;
        BufferedReader reader = null;
        String accessToken = null;
        try {
            // Key and secret go into the query string exactly as given, with no URL encoding, and
            // the whole string passes through HostSetting.url before a URL is made from it.
            String accessUrl = cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=" + appKey+ "&client_secret=" + secretKey);
            URL url = new URL(accessUrl);
            // 打开和URL之间的连接
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            // 获取所有响应头字段
            Map<String, List<String>> map = conn.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            String result = "";
            // Lines are joined with no separator, which JSON parsing does not need.
            while ((line = reader.readLine()) != null) {
                result += line;
            }

            JSONObject jsonObject = new JSONObject(result);
            // getString throws when the field is absent, as on an error body, and the catch below
            // then leaves the result null; getInputStream above likewise throws on HTTP error
            // statuses.
            accessToken = jsonObject.getString("access_token");

        } catch (Exception e) {
            System.err.printf("获取token失败！");
            e.printStackTrace(System.err);
        } finally {
            // reader is still null when the failure came before the body was opened, so only an
            // opened reader is closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
            }
        }

        return accessToken;
    }
}
