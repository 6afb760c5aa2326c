// The platform's stand-in server (not the real platform): the Redis the app writes driver
// positions and tracks to.
package standin.platform;

import com.github.fppt.jedismock.RedisServer;
import com.github.fppt.jedismock.datastructures.RMZSet;
import com.github.fppt.jedismock.datastructures.Slice;
import com.github.fppt.jedismock.datastructures.ZSetEntry;
import com.github.fppt.jedismock.operations.server.MockExecutor;
import com.github.fppt.jedismock.server.Response;
import com.github.fppt.jedismock.server.ServiceOptions;
import com.github.fppt.jedismock.storage.OperationExecutorState;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A jedis-mock server on loopback. jedis-mock has no GEO commands, so GEOADD, GEOPOS, GEODIST
 * and GEORADIUS(_RO) are added here the way Redis keeps them: a sorted set whose scores are
 * 52-bit geohashes. Every GEOADD of a numeric member also updates that driver's position in the
 * state. AUTH accepts any password.
 */
public class RedisSide {
    private final RedisServer server;
    private final PlatformState state;

    private RedisSide(InetAddress address, PlatformState state) {
        this.state = state;
        this.server = RedisServer.newRedisServer(0, address)
                .setOptions(ServiceOptions.withInterceptor(this::exec));
    }

    static RedisSide start(InetAddress address, PlatformState state) throws IOException {
        RedisSide side = new RedisSide(address, state);
        side.server.start();
        return side;
    }

    public int port() {
        return server.getBindPort();
    }

    public String password() {
        return "standin";
    }

    void stop() {
        try {
            server.stop();
        } catch (IOException e) {
            // already down
        }
    }

    private Slice exec(OperationExecutorState s, String name, List<Slice> args) {
        String cmd = name.toLowerCase(Locale.ROOT);
        try {
            switch (cmd) {
                case "geoadd":
                    return geoadd(s, args);
                case "geopos":
                    return geopos(s, args);
                case "geodist":
                    return geodist(s, args);
                case "georadius":
                case "georadius_ro":
                    return georadius(s, args);
                default:
                    return MockExecutor.proceed(s, name, args);
            }
        } catch (IllegalArgumentException e) {
            return Response.error("ERR " + e.getMessage());
        }
    }

    private Slice geoadd(OperationExecutorState s, List<Slice> args) {
        List<Slice> zadd = new ArrayList<Slice>();
        zadd.add(args.get(0));
        int i = 1;
        while (i < args.size() && isOption(args.get(i).toString())) {
            zadd.add(args.get(i++));
        }
        if ((args.size() - i) % 3 != 0 || args.size() == i) {
            throw new IllegalArgumentException("wrong number of arguments for 'geoadd' command");
        }
        List<double[]> points = new ArrayList<double[]>();
        List<String> members = new ArrayList<String>();
        for (; i < args.size(); i += 3) {
            double lon = Double.parseDouble(args.get(i).toString());
            double lat = Double.parseDouble(args.get(i + 1).toString());
            if (!Geo.valid(lat, lon)) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "invalid longitude,latitude pair %f,%f", lon, lat));
            }
            zadd.add(Slice.create(Long.toString(Geo.encode(lat, lon))));
            zadd.add(args.get(i + 2));
            points.add(new double[]{lat, lon});
            members.add(args.get(i + 2).toString());
        }
        Slice reply = MockExecutor.proceed(s, "zadd", zadd);
        // Redis only stores the members. This stub also sets the platform state's driver position
        // for each member of one to nine digits, using the latitude and longitude as sent rather
        // than the geohash-rounded values.
        for (int k = 0; k < members.size(); k++) {
            if (members.get(k).matches("[0-9]{1,9}")) {
                state.driverPosition(Integer.parseInt(members.get(k)), points.get(k)[0], points.get(k)[1]);
            }
        }
        return reply;
    }

    private static boolean isOption(String arg) {
        String a = arg.toUpperCase(Locale.ROOT);
        return a.equals("NX") || a.equals("XX") || a.equals("CH");
    }

    private Slice geopos(OperationExecutorState s, List<Slice> args) {
        List<Slice> out = new ArrayList<Slice>();
        synchronized (s.lock()) {
            RMZSet zset = zset(s, args.get(0));
            for (int i = 1; i < args.size(); i++) {
                Double score = zset == null ? null : zset.getScore(args.get(i));
                if (score == null) {
                    out.add(Response.NULL_ARRAY);
                } else {
                    double[] p = Geo.decode(score.longValue());
                    out.add(Response.array(bulk(p[1]), bulk(p[0])));
                }
            }
        }
        return Response.array(out);
    }

    private Slice geodist(OperationExecutorState s, List<Slice> args) {
        double unit = args.size() > 3 ? unit(args.get(3).toString()) : 1;
        synchronized (s.lock()) {
            RMZSet zset = zset(s, args.get(0));
            Double a = zset == null ? null : zset.getScore(args.get(1));
            Double b = zset == null ? null : zset.getScore(args.get(2));
            if (a == null || b == null) {
                return Response.NULL;
            }
            double[] p = Geo.decode(a.longValue());
            double[] q = Geo.decode(b.longValue());
            return bulk(Math.round(Geo.distanceMeters(p[0], p[1], q[0], q[1]) / unit * 10000) / 10000.0);
        }
    }

    /** GEORADIUS key lon lat radius unit [WITHCOORD] [WITHDIST] [WITHHASH] [COUNT n] [ASC|DESC]. */
    private Slice georadius(OperationExecutorState s, List<Slice> args) {
        final double lon = Double.parseDouble(args.get(1).toString());
        final double lat = Double.parseDouble(args.get(2).toString());
        double unit = unit(args.get(4).toString());
        double radius = Double.parseDouble(args.get(3).toString()) * unit;
        boolean withCoord = false;
        boolean withDist = false;
        boolean withHash = false;
        boolean desc = false;
        int count = Integer.MAX_VALUE;
        // Any option other than WITHCOORD, WITHDIST, WITHHASH, COUNT, ASC and DESC ends in a
        // syntax error here, so STORE, STOREDIST and ANY, which Redis accepts for GEORADIUS, are
        // refused by this stub.
        for (int i = 5; i < args.size(); i++) {
            String opt = args.get(i).toString().toUpperCase(Locale.ROOT);
            if (opt.equals("WITHCOORD")) {
                withCoord = true;
            } else if (opt.equals("WITHDIST")) {
                withDist = true;
            } else if (opt.equals("WITHHASH")) {
                withHash = true;
            } else if (opt.equals("COUNT")) {
                count = Integer.parseInt(args.get(++i).toString());
            } else if (opt.equals("DESC")) {
                desc = true;
            } else if (!opt.equals("ASC")) {
                throw new IllegalArgumentException("syntax error");
            }
        }
        List<Object[]> hits = new ArrayList<Object[]>();
        synchronized (s.lock()) {
            RMZSet zset = zset(s, args.get(0));
            if (zset != null) {
                for (ZSetEntry e : zset.entries(false)) {
                    double[] p = Geo.decode((long) e.getScore());
                    double d = Geo.distanceMeters(lat, lon, p[0], p[1]);
                    if (d <= radius) {
                        hits.add(new Object[]{e.getValue(), d, p, (long) e.getScore()});
                    }
                }
            }
        }
        // With neither ASC nor DESC given, Redis returns the matches unsorted, while this stub
        // always sorts them nearest first, so COUNT keeps the closest ones.
        final int sign = desc ? -1 : 1;
        hits.sort((x, y) -> sign * Double.compare((Double) x[1], (Double) y[1]));
        List<Slice> out = new ArrayList<Slice>();
        for (Object[] h : hits.subList(0, Math.min(count, hits.size()))) {
            Slice member = Response.bulkString((Slice) h[0]);
            if (!withCoord && !withDist && !withHash) {
                out.add(member);
                continue;
            }
            List<Slice> item = new ArrayList<Slice>();
            item.add(member);
            if (withDist) {
                item.add(bulk(Math.round((Double) h[1] / unit * 10000) / 10000.0));
            }
            if (withHash) {
                item.add(Response.integer((Long) h[3]));
            }
            if (withCoord) {
                double[] p = (double[]) h[2];
                item.add(Response.array(bulk(p[1]), bulk(p[0])));
            }
            out.add(Response.array(item));
        }
        return Response.array(out);
    }

    private static RMZSet zset(OperationExecutorState s, Slice key) {
        return s.base().exists(key) ? s.base().getZSet(key) : null;
    }

    private static double unit(String u) {
        switch (u.toLowerCase(Locale.ROOT)) {
            case "m":
                return 1;
            case "km":
                return 1000;
            case "mi":
                return 1609.34;
            case "ft":
                return 0.3048;
            default:
                throw new IllegalArgumentException("unsupported unit provided. please use M, KM, FT, MI");
        }
    }

    private static Slice bulk(double v) {
        return Response.bulkString(Slice.create(String.valueOf(v)));
    }
}
