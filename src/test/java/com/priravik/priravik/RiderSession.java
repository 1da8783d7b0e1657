package com.priravik.priravik;

import android.app.Application;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.User;

/**
 * A signed-in rider for the tests and the start command (-Dstart.phone): signs a phone in at the backend replacement by
 * its code requests (as the sign-in screen does), then sends the app's Hello with it (as the sign-in's end does), which
 * stores the session. Returns the auth key.
 */
public final class RiderSession {
    private RiderSession() {
    }

    public static String signIn(Application app, BackendServer backend, String phone) throws Exception {
        String answer = post(backend.url() + "api/v1/auth/sms/request?phone=" + URLEncoder.encode(phone, "UTF-8"));
        String key = answer.replaceAll("(?s).*\"AuthKey\":\"([^\"]+)\".*", "$1");
        post(backend.url() + "api/v1/auth/sms/confirm?phone=" + URLEncoder.encode(phone, "UTF-8")
                + "&code=" + backend.codeFor(phone) + "&authKey=" + key);
        // The sign-in's end (PhoneAuthViewModel.checkCode): the Hello with the phone and key, whose answer HelloSender
        // stores as the session (phone id, city and location included) and signs the rider in for this run.
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        User user = new User(phone, 0L, key, "", null, "", false, false);
        Object hello = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> component.orderUpdateHandlerProvider.get().sendUser(user, "manual", done));
        if (!(hello instanceof unnamed.Success)) throw new IllegalStateException("Hello: " + hello);
        return key;
    }

    public static String post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
