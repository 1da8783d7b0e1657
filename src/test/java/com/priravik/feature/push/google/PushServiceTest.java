package com.priravik.feature.push.google;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import backend.BackendHook;

import com.google.firebase.messaging.RemoteMessage;
import com.priravik.feature.notification.ui.DeleteNotificationWorker;
import com.priravik.feature.notification.ui.NotificationActionActivity;
import com.priravik.feature.notification.ui.scheduled.ScheduledNotificationWorker;
import com.priravik.priravik.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.function.BooleanSupplier;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.ConfigKey;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push handed to PushService as Firebase hands it shows the notification the app builds; a tap opens its action
 * screen, which opens the app, DeleteNotificationWorker takes it down and ScheduledNotificationWorker shows the stored one again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void pushShowsNotificationAndItsActionsWork() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("id", "77")
                .addData("chatId", "4242")
                .addData("authorId", "PROMO")
                .addData("text", "Ride for less today")
                .addData("payload", "{\"header\":\"Weekend offer\",\"inbox\":1}")
                .build());
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        await(() -> notifications.size() == 1);
        Notification shown = notifications.getNotification(4242);
        assertEquals("Weekend offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ride for less today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A tap is the notification's action screen, which opens the app (the push has no link).
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActionActivity.class.getName(), action.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActionActivity.class, action).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());

        WorkManager work = WorkManager.getInstance(app);
        work.enqueue(new OneTimeWorkRequest.Builder(DeleteNotificationWorker.class).setInputData(new Data.Builder()
                .putInt("extraNotificationId", 4242).putString("extraNotificationUuid", "4242").build()).build());
        await(() -> notifications.size() == 0);

        work.enqueue(new OneTimeWorkRequest.Builder(ScheduledNotificationWorker.class).setInputData(new Data.Builder()
                .putString("extraPushMessageUuid", "4242").build()).build());
        await(() -> notifications.size() == 1);
        assertEquals("Weekend offer",
                notifications.getNotification(4242).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // An empty push posts no notification
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").build());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(1, notifications.size());
    }

    /**
     * The signed-out rider's deferred notification: at the app's start (the test's, whose remote config holds it:
     * NOTIFICATION_FOR_UNAUTHORIZED_USER) the Application runs the startup runner (SP 302), whose scheduler (SP 303)
     * keeps it in the push inbox while nobody is signed in and schedules the DEFERRED work; ScheduledNotificationWorker
     * shows it.
     */
    @Test
    public void theDeferredNotificationIsShownToASignedOutRider() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        component.configStoreProvider.get().put(new ConfigKey("NOTIFICATION_FOR_UNAUTHORIZED_USER", null),
                "{\"title\": \"Your first ride\", \"text\": \"Sign in and ride for less\", \"priority\": 0}");
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        await(() -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        // The deferred message carries the dialogue's text as its header (the notification's title) and its title as the text.
        assertEquals("Sign in and ride for less", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your first ride", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
