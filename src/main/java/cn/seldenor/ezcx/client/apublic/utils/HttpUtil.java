/*
 * Performs a blocking form-encoded POST with HttpURLConnection and returns the response body as
 * one string. Errors are printed rather than thrown, so the caller gets whatever text had been
 * read when the failure happened.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    /***
     * 子线程发送post, 一定不要在主线程里面执行
     *
     * @param path  请求地址
     * @param param 请求参数
     * @return 响应内容，出错时为已读取的部分
     */
    public static String post(String path, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(path);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl
                    .openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Five-second limits apply to connecting and to each read; exceeding one throws and
            // lands in the catch below.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            // 获取URLConnection对象对应的输出流
            if (param != null && !param.trim().equals("")) {
                out = new PrintWriter(conn.getOutputStream());
                // 发送请求参数
                out.print(param);
                // flush输出流的缓冲
                out.flush();
            }
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line body comes back joined without
            // separators.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // Any failure, including an error status that makes getInputStream throw, is only
            // printed; result keeps what was read so far, often "".
            e.printStackTrace();
        } finally {// 使用finally块来关闭输出流、输入流
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
