/*
 * Part of the backend stand-in (BackendServer): points the app at it through the app's own saved
 * host, the preference last_checked_host of the app's "priravik" preferences (HostResolverImpl and
 * HelloSender write it; the app's "priravik" data store takes that file over by its migration).
 */
package backend;

import android.content.Context;

import java.io.IOException;

public final class BackendHook {

    public static final String PREFS = "priravik";
    public static final String HOST_KEY = "last_checked_host";

    private BackendHook() {
    }

    /** Starts the stand-in (once) and saves its URL as the app's last checked host. */
    public static BackendServer pointApp(Context context) throws IOException {
        BackendServer server = BackendServer.start();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(HOST_KEY, server.url()).commit();
        return server;
    }
}
