// Stand-in for the terminal query request of AMap's track service
// (com.amap.api.track.query.model.QueryTerminalRequest; the track SDK is not served): service id
// and terminal name.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    public final long serviceId;
    public final String terminal;

    public QueryTerminalRequest(long serviceId, String terminal) {
        this.serviceId = serviceId;
        this.terminal = terminal;
    }
}
