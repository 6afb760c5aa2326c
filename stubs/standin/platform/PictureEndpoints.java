// The platform's stand-in server (not the real platform): the pictures the app sends (certification
// photos, avatars), kept and served back.
package standin.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app sends a picture's content Base64-encoded in a field of its request. keep() stores it and
 * answers the address it is served at, GET /pictures/N (404 for any other N).
 */
final class PictureEndpoints {
    private PictureEndpoints() {
    }

    static void register(final PlatformServer server, HttpServer http) {
        http.createContext("/pictures/", ex -> serve(server.state(), ex));
    }

    /**
     * The fields that are sent, each replaced in the request by the address its picture is now
     * served at; false (and nothing kept) when one is no JPEG, PNG, GIF or WebP.
     */
    static boolean keep(PlatformServer server, Req r, String... fields) {
        byte[][] pictures = new byte[fields.length][];
        for (int i = 0; i < fields.length; i++) {
            if (r.str(fields[i]) != null) {
                try {
                    pictures[i] = Base64.getDecoder().decode(r.str(fields[i]));
                } catch (IllegalArgumentException e) {
                    return false;
                }
                if (type(pictures[i]) == null) {
                    return false;
                }
            }
        }
        for (int i = 0; i < fields.length; i++) {
            if (pictures[i] != null) {
                r.params.put(fields[i], server.baseUrl() + server.state().keepPicture(pictures[i]));
            }
        }
        return true;
    }

    /** The content type from the picture's first bytes, or null when it is none of the four. */
    static String type(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u00ff\u00d8\u00ff")) {
            return "image/jpeg";
        } else if (head.startsWith("\u0089PNG\r\n\u001a\n")) {
            return "image/png";
        } else if (head.startsWith("GIF87a") || head.startsWith("GIF89a")) {
            return "image/gif";
        } else if (head.startsWith("RIFF") && head.startsWith("WEBP", 8)) {
            return "image/webp";
        }
        return null;
    }

    private static void serve(PlatformState s, HttpExchange ex) throws IOException {
        byte[] body = s.picture(ex.getRequestURI().getPath());
        if (body == null) {
            PlatformServer.send(ex, 404, null, ("no picture at " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
        } else {
            PlatformServer.send(ex, 200, type(body), body);
        }
    }
}
