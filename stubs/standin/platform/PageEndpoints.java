// The platform's stand-in server (not the real platform): the web pages the app loads (fare rules,
// the online customer service).
package standin.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * /web/static_html/NAME.html, as AboutAty builds it: the fare rules PlatformState.fareRules holds
 * under NAME (a service code, followed by a city code for a city's own rules).
 * /web/customer_service.html, the customer_service_site config/systemSettings hands out: the online
 * customer service, with the service phone. Any other page is 404.
 */
final class PageEndpoints {
    static final String PREFIX = "/web/";
    static final String FARE_RULES = PREFIX + "static_html/";
    static final String CUSTOMER_SERVICE = PREFIX + "customer_service.html";

    private PageEndpoints() {
    }

    static void serve(PlatformState s, String path, HttpExchange ex) throws IOException {
        String title = null;
        String text = null;
        synchronized (s) {
            if (path.equals(CUSTOMER_SERVICE)) {
                title = "在线客服";
                text = "您好，请问有什么可以帮您？客服电话：" + s.servicePhone;
            } else if (path.startsWith(FARE_RULES) && path.endsWith(".html")) {
                title = "计价规则";
                text = s.fareRules.get(path.substring(FARE_RULES.length(), path.length() - ".html".length()));
            }
        }
        int code = text == null ? 404 : 200;
        String page = text == null ? "页面不存在：" + path
                : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        PlatformServer.send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
