/*
 * Part of the backend stand-in (BackendServer): the app's main socket, the "MAIN" channel the app opens at
 * <host>api/v1/socket (a path of the app's own) once a rider is signed in; the backend's socket can't be had here.
 * OkHttp's MockWebServer (mockwebserver3) speaks WebSocket on 127.0.0.1 and a port of its own, and BackendServer
 * sends the app's upgrade request there (307). On connect it sends the rider of the session (the "token" header)
 * the rider's SIP account ("sip"/"set"); it answers each "ping" with a "pong" carrying the ping's data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;

import static backend.Json.obj;

final class MainSocket extends Dispatcher {

    static final String PATH = "api/v1/socket";

    private final MockWebServer server = new MockWebServer();
    private final BackendState state;

    MainSocket(BackendState state) throws IOException {
        this.state = state;
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        JsonObject account = state.sipAccount(request.getHeaders().get("token"));
        if (account == null) return new MockResponse.Builder().code(401).build();
        return new MockResponse.Builder().webSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(message("sip", "set", account.toString()));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                Map<?, ?> m = new Gson().fromJson(text, Map.class);
                if ("ping".equals(m.get("event"))) socket.send(message("pong", null, (String) m.get("data")));
            }
        }).build();
    }

    /** BackendServer's answer at PATH: the upgrade goes on at the socket's own address. */
    void redirect(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Location", server.url("/" + PATH).toString());
        ex.sendResponseHeaders(307, -1);
        ex.close();
    }

    void stop() {
        server.close();
    }

    /** A socket message as the app reads it (OutgoingMessage: type, event, action, data). */
    private static String message(String event, String action, String data) {
        return new Gson().toJson(obj("type", 1, "event", event, "action", action, "data", data));
    }
}
