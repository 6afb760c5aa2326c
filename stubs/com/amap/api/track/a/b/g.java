// Stand-in for the fourth response type of AMap's track listener (com.amap.api.track.a.b.g, the
// track SDK under its short name; not served). The app sends no request that answers with it, so
// this stand-in never sends one: d() success, b() the error message.
package com.amap.api.track.a.b;

public class g {
    private final boolean success;
    private final String errorMsg;

    public g(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean d() { return success; }
    public String b() { return errorMsg; }
}
