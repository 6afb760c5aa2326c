// Stand-in for Java-WebSocket's ServerHandshake under the short name the app calls; wraps
// org.java_websocket.handshake.ServerHandshake (org.java-websocket:Java-WebSocket 1.5.3).
package org.b.f;

import org.java_websocket.handshake.ServerHandshake;

public final class h {
    private final ServerHandshake real;

    public h(ServerHandshake real) {
        this.real = real;
    }
}
