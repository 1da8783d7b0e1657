/*
 * Part of the backend stand-in (BackendServer): points the app at it through the app's own saved
 * host, the preference last_checked_host of the app's "priravik" preferences (HostResolverImpl and
 * HelloSender write it; the app's "priravik" data store takes that file over by its migration), and
 * sets the app's debug switch AllowHttpFlag (unnamed.DebugSettings) so that its plain-http URL is kept.
 */
package backend;

import android.content.Context;

import java.io.IOException;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.PreferenceKey;
import unnamed.DebugSettings;

public final class BackendHook {

    public static final String PREFS = "priravik";
    public static final String HOST_KEY = "last_checked_host";

    private BackendHook() {
    }

    /** Starts the stand-in (once), saves its URL as the app's last checked host and allows plain http. */
    public static BackendServer pointApp(Context context) throws IOException {
        BackendServer server = BackendServer.start();
        DebugSettings.set(AllowHttpFlag.INSTANCE, true);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(HOST_KEY, server.url()).commit();
        // The data store took the file over when the app first read it (the Application reads its theme): the host goes in there too.
        ((AppComponent) ((ComponentHolder) context.getApplicationContext()).getComponent()).appPreferencesProvider.get().put(new PreferenceKey<>(HOST_KEY), server.url());
        return server;
    }
}
