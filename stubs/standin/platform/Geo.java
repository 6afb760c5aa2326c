// The platform's stand-in server (not the real platform): distances and Redis' geohash scores.
package standin.platform;

/** Great-circle distance and the 52-bit geohash Redis stores as the score of a GEO member. */
public final class Geo {
    /** The earth radius Redis uses, in meters. */
    public static final double EARTH_RADIUS_M = 6372797.560856;
    static final double LAT_MIN = -85.05112878;
    static final double LAT_MAX = 85.05112878;
    static final double LON_MIN = -180;
    static final double LON_MAX = 180;
    private static final int STEP = 26;

    private Geo() {
    }

    public static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static boolean valid(double lat, double lon) {
        return lat >= LAT_MIN && lat <= LAT_MAX && lon >= LON_MIN && lon <= LON_MAX;
    }

    /** The score Redis gives a point: latitude bits on even positions, longitude bits on odd. */
    public static long encode(double lat, double lon) {
        long latBits = (long) ((lat - LAT_MIN) / (LAT_MAX - LAT_MIN) * (1L << STEP));
        long lonBits = (long) ((lon - LON_MIN) / (LON_MAX - LON_MIN) * (1L << STEP));
        latBits = Math.min(latBits, (1L << STEP) - 1);
        lonBits = Math.min(lonBits, (1L << STEP) - 1);
        long hash = 0;
        for (int i = 0; i < STEP; i++) {
            hash |= ((latBits >> i) & 1L) << (2 * i);
            hash |= ((lonBits >> i) & 1L) << (2 * i + 1);
        }
        return hash;
    }

    /** The centre of the cell a score stands for, as {lat, lon}. */
    public static double[] decode(long hash) {
        long latBits = 0;
        long lonBits = 0;
        for (int i = 0; i < STEP; i++) {
            latBits |= ((hash >> (2 * i)) & 1L) << i;
            lonBits |= ((hash >> (2 * i + 1)) & 1L) << i;
        }
        double cell = 1.0 / (1L << STEP);
        double lat = LAT_MIN + (latBits + 0.5) * cell * (LAT_MAX - LAT_MIN);
        double lon = LON_MIN + (lonBits + 0.5) * cell * (LON_MAX - LON_MIN);
        return new double[]{lat, lon};
    }
}
