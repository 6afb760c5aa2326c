// Stand-in for the terminal query response of AMap's track service (com.amap.api.track.a.b.i, the
// track SDK under its short name; not served): d() success, f() the terminal exists, e() its id,
// b() the error message.
package com.amap.api.track.a.b;

public class i {
    private final boolean success;
    private final String errorMsg;
    private final long terminalId;

    public i(boolean success, String errorMsg, long terminalId) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.terminalId = terminalId;
    }

    public boolean d() { return success; }
    public String b() { return errorMsg; }
    public boolean f() { return terminalId > 0; }
    public long e() { return terminalId; }
}
