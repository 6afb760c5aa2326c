// Stand-in for Java-WebSocket's WebSocketClient under the short name the app subclasses; hands on
// to org.java_websocket.client.WebSocketClient (org.java-websocket:Java-WebSocket 1.5.3).
package org.b.a;

import java.net.URI;
import org.b.f.h;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public abstract class a_2 {
    private final WebSocketClient real;

    public a_2(URI serverUri) {
        real = new WebSocketClient(serverUri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                a_2.this.a(new h(handshake));
            }

            @Override
            public void onMessage(String message) {
                a_2.this.a(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                a_2.this.a(code, reason, remote);
            }

            @Override
            public void onError(Exception ex) {
                a_2.this.a(ex);
            }
        };
    }

    /** onOpen */
    public abstract void a(h handshake);

    /** onMessage */
    public abstract void a(String message);

    /** onClose */
    public abstract void a(int code, String reason, boolean remote);

    /** onError */
    public abstract void a(Exception ex);

    /** connect */
    public void f() {
        real.connect();
    }

    /** close */
    public void g() {
        real.close();
    }

    /** isOpen */
    public boolean h() {
        return real.isOpen();
    }

    /** send */
    public void b(String text) {
        real.send(text);
    }
}
