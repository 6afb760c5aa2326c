/*
 * Rewrites a URL so it uses the platform.base system property and keeps only the URL's own path.
 * When the property is unset or empty, the URL is returned unchanged.
 */
package cn.seldenor.ezcx.client.apublic.base;

/**
 * 服务器地址设置：Java 系统属性 platform.base（如 http://127.0.0.1:8080）设置后，
 * 代码中写的每个地址都换成它的协议和主机（路径保留）；未设置时地址不变。
 */
public class HostSetting {

    public static String url(String url) {
        String base = System.getProperty("platform.base");
        if (base == null || base.length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // One trailing slash is dropped so that base "B/" plus path "/v1" does not produce a
        // double slash.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
