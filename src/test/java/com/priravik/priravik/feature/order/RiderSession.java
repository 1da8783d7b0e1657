package com.priravik.priravik.feature.order;

import android.app.Application;

import com.priravik.priravik.PriravikApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import unnamed.AppComponent;
import unnamed.User;

/**
 * A signed-in rider for the order tests: the backend replacement's sign-in (code asked for, then
 * confirmed) and the session stored through the app's own storage (AuthStorage.saveSession), as the
 * sign-in leaves it.
 */
final class RiderSession {
    static final String PHONE = "5511987654321";

    private RiderSession() {
    }

    /** Signs [PHONE] in on [server] and stores the session in the app; returns the auth key. */
    static String signIn(Application app, BackendServer server) throws Exception {
        String request = call(server.url() + "api/v1/auth/sms/request?phone=" + PHONE);
        String key = request.replaceAll(".*\"AuthKey\":\"([^\"]+)\".*", "$1");
        call(server.url() + "api/v1/auth/sms/confirm?phone=" + PHONE + "&code=" + server.codeFor(PHONE) + "&authKey=" + key);
        AppComponent component = (AppComponent) ((PriravikApplication) app).getComponent();
        component.cityDataSourceProvider.get().saveSession(new User(PHONE, 1L, key, "", null, "", true, false));
        return key;
    }

    static String call(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
