// Stand-in for the terminal query request of AMap's track service (com.amap.api.track.a.b.h, the
// track SDK under its short name; not served): service id and terminal name.
package com.amap.api.track.a.b;

public class h {
    public final long serviceId;
    public final String terminal;

    public h(long serviceId, String terminal) {
        this.serviceId = serviceId;
        this.terminal = terminal;
    }
}
