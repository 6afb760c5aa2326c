// The platform's stand-in server (not the real platform): one endpoint.
package standin.platform;

import com.google.gson.JsonObject;

/** Answers one path from the request and the state. */
public interface Handler {
    JsonObject handle(Req r);
}
