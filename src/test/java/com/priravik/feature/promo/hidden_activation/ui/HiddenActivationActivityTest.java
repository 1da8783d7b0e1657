package com.priravik.feature.promo.hidden_activation.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A promo link's code is activated for the signed-in rider at the backend replacement, whose answer (or refusal) is shown as its result notification's text. */
@RunWith(RobolectricTestRunner.class)
public class HiddenActivationActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void activatesTheLinksCode() throws Exception {
        RiderSession.signIn(app, backend, "+79001234503");
        assertEquals("Discount on your next trip: 100 RUB", open("welcome"));
        // The same link again, and a code the backend doesn't know: their refusals show too.
        assertEquals("The promo code is already used", open("welcome"));
        assertEquals("No such promo code", open("nope"));
    }

    private String open(String code) throws InterruptedException {
        Intent intent = new Intent(app, HiddenActivationActivity.class).setData(Uri.parse("priravik://promo?code=" + code));
        HiddenActivationActivity activity = Robolectric.buildActivity(HiddenActivationActivity.class, intent).setup().get();
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(activity.isFinishing());
        // SuspendCaseLambda 12's ACTIVATE_PROMO_CODE_RESULT message, posted by the push notifier (one per open).
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        manager.cancelAll();
        return String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
