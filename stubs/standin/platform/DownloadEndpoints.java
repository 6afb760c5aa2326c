// The platform's stand-in server (not the real platform): the update package the app downloads.
package standin.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * /download/driver-VERSION.apk, the url version/checkUpdate hands out: the package of the latest
 * version (a zip, as an APK is) with its version in assets/version, or 404 for any other version.
 */
final class DownloadEndpoints {
    private static final String PREFIX = "/download/driver-";
    private static final String SUFFIX = ".apk";

    private DownloadEndpoints() {
    }

    static void register(final PlatformServer server, HttpServer http) {
        http.createContext("/download/", ex -> serve(server.state(), ex));
    }

    private static void serve(PlatformState s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String latest;
        synchronized (s) {
            latest = s.latestVersion;
        }
        if (path.equals(PREFIX + latest + SUFFIX)) {
            PlatformServer.send(ex, 200, "application/vnd.android.package-archive", packageOf(latest));
        } else {
            PlatformServer.send(ex, 404, null, ("no package at " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A zip with the version and a stored 64 KB payload, so the download reports progress. */
    static byte[] packageOf(String version) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(buf)) {
            zip.putNextEntry(new ZipEntry("assets/version"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] payload = new byte[64 * 1024];
            new Random(version.hashCode()).nextBytes(payload);
            ZipEntry dex = new ZipEntry("classes.dex");
            dex.setMethod(ZipEntry.STORED);
            dex.setSize(payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            dex.setCrc(crc.getValue());
            zip.putNextEntry(dex);
            zip.write(payload);
            zip.closeEntry();
        }
        return buf.toByteArray();
    }
}
