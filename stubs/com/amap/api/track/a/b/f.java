// Stand-in for the listener of AMap's track client (com.amap.api.track.a.b.f, the track SDK under
// its short name; not served): one a(...) per response type.
package com.amap.api.track.a.b;

public interface f {
    void a(i response);

    void a(g response);

    void a(c_2 response);

    void a(e response);
}
