// Stand-in for the history track response of AMap's track service (com.amap.api.track.a.b.e, the
// track SDK under its short name; not served): d() success, e() the history track, b() the error
// message.
package com.amap.api.track.a.b;

import com.amap.api.track.a.a.c_2;

public class e {
    private final boolean success;
    private final String errorMsg;
    private final c_2 track;

    public e(boolean success, String errorMsg, c_2 track) {
        this.success = success;
        this.errorMsg = errorMsg;
        this.track = track;
    }

    public boolean d() { return success; }
    public String b() { return errorMsg; }
    public c_2 e() { return track; }
}
