package com.priravik.priravik.feature.chat;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendHook;
import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priravik.priravik.AppStart;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.AuthStorage;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;
import unnamed.User;

/**
 * A signed-in rider for the chat tests: the backend replacement started and pointed at, a session opened there by
 * SMS code and stored through the app's own AuthStorage (as sign-in stores it), and, where a test needs one, an
 * order placed with the replacement.
 */
public final class ChatRider {
    public static final String PHONE = "79001234567";
    public final Application app;
    public final BackendServer server;
    public final AppComponent component;
    public String authKey;

    public ChatRider(Application app) throws Exception {
        this.app = app;
        AppStart.installProviders(app);
        server = BackendHook.pointApp(app);
        component = (AppComponent) ((ComponentHolder) app).getComponent();
    }

    /** Signs in by SMS code against the replacement and stores the session in the app's AuthStorage. */
    public ChatRider signIn() throws Exception {
        authKey = call("POST", "api/v1/auth/sms/request?phone=" + PHONE).getAsJsonObject().get("AuthKey").getAsString();
        call("POST", "api/v1/auth/sms/confirm?phone=" + PHONE + "&code=" + server.codeFor(PHONE) + "&authKey=" + authKey);
        AuthStorage storage = component.cityDataSourceProvider.get();
        storage.saveSession(new User(PHONE, 0L, authKey, "", null, "", false, false));
        // The app's Hello with the stored session, as the splash says it: the app counts as signed in from its answer.
        User session = storage.loadSession();
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> component.orderUpdateHandlerProvider.get().sendUser(session, "start", continuation));
        return this;
    }

    /** A ticket opened with the replacement by its first message (Public.svc SendTicketPost, as the app posts one); its id. */
    public long openTicket(String text) throws Exception {
        return call("POST", "Services/Public.svc/SendTicketPost?authKey=" + authKey + "&id=-1&text="
                + java.net.URLEncoder.encode(text, "UTF-8")).getAsJsonObject().get("ID").getAsLong();
    }

    /** An order from A to B with the replacement; its id. */
    public long placeOrder() throws Exception {
        return call("POST", "Services/Public.svc/PlaceAnOrder?authKey=" + authKey
                + "&startLatitude=55.7573&startLongitude=37.6134&endLatitude=55.7627&endLongitude=37.606&tariffId=1")
                .getAsJsonObject().get("ID").getAsLong();
    }

    public JsonElement call(String method, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    public void close() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    /** Runs the main looper and gives the app's background requests time to answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            // A frame's time, so that layout passes (and the lists' rows) run.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Whether a shown text view under [view] holds [text]. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
