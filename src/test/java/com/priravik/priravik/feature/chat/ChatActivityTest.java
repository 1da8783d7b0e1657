package com.priravik.priravik.feature.chat;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.priravik.feature.notification.ui.NotificationActionActivity;
import com.priravik.feature.push.google.PushService;
import com.priravik.priravik.feature.splash.SplashScreen;
import com.priravik.priravik.utils.applinks.AppLinkActivity;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Map;

import unnamed.ChatFragment;
import unnamed.ConnectionConfig;
import unnamed.NewFragmentChatBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver chat of an order, opened as the ticket screen opens it (ride_id): an empty message stays, a typed one is sent and the driver's reply shows. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private ChatRider rider;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        rider = new ChatRider(app).signIn();
    }

    @After
    public void close() {
        rider.close();
    }

    @Test
    public void sendsTypedMessageAndShowsReply() throws Exception {
        long order = rider.placeOrder();
        // The rider's chat set up as the main screen's sign-in sets it up (ChatAuthInteractor.sendCode): its address, token, last id.
        rider.component.chatSettingsStore.get().getState().updateState(null, new ConnectionConfig(rider.server.url() + "/chat", Map.of(), 0, 0L));
        rider.component.chatStore.get().getState().updateState(null, rider.authKey);
        rider.component.chatTokenStore.get().getState().updateState(null, 0L);
        rider.call("POST", "api/v1/client/order-chat/" + order + "/message/send?authKey=" + rider.authKey + "&content=Hello");
        Intent intent = new Intent(rider.app, ChatActivity.class).putExtra("ride_id", order);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = screen.get();
        ChatRider.settle();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("CHAT");
        assertNotNull(chat);
        NewFragmentChatBinding binding = chat.getBinding();

        // Past the send button's double-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        binding.messageInput.setText("   ");
        binding.sendButton.performClick();
        ChatRider.settle();
        assertEquals(2, messages(order).size());
        // A blank message that went out would come back refused, and the chat would say so.
        assertFalse(ChatRider.shows(activity.getWindow().getDecorView(), activity.getString(R.string.ConnectionLostMsg)));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        binding.messageInput.setText("Where are you?");
        binding.sendButton.performClick();
        ChatRider.settle();
        // The chat update the screen ran on opening (TripsLoadLambda 3, ChatSyncUseCase): the order's chat with its unread reply.
        assertEquals(Map.of(order, 1), rider.component.chatFlagsStore.get().getState().getValue().getValue());
        JsonArray sent = messages(order);
        assertEquals("Where are you?", sent.get(2).getAsJsonObject().getAsJsonObject("body").get("content").getAsString());
        assertTrue(ChatRider.shows(binding.messagesList, "OK, got it: Where are you?"));
        // Under the bubbles, the sent time as the app's order-time formatter writes one ("Today at 14:05"), not as sent.
        assertTrue(ChatRider.shows(binding.messagesList, " at "));
        // The driver's reply is unread, and the chat's state counts it (SuspendActionContinuation 11).
        assertEquals(1, chat.getChatViewModel().getState().getValue().getUnreadCount());
        // Leaving the chat reports the reply read to the backend (ViewModelLazy.readMessages).
        screen.pause().stop();
        ChatRider.settle();
        assertFalse(messages(order).get(3).getAsJsonObject().get("is_new").getAsBoolean());
    }

    /** The driver's chat push: a tap on its notification (its action screen) follows the app's own chat link, which opens the order's chat. */
    @Test
    public void chatPushOpensTheOrdersChat() throws Exception {
        long order = rider.placeOrder();
        // The app is running (launched from its icon) when the push comes.
        Robolectric.buildActivity(SplashScreen.class,
                rider.app.getPackageManager().getLaunchIntentForPackage(rider.app.getPackageName())).setup();
        Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("id", String.valueOf(order)).addData("chatId", "9001").addData("authorId", "CLI_CHAT")
                .addData("text", "I am at the entrance").build());
        ShadowNotificationManager notifications = shadowOf(rider.app.getSystemService(NotificationManager.class));
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        shadowOf(rider.app).clearNextStartedActivities();
        notifications.getNotification(9001).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Robolectric.buildActivity(NotificationActionActivity.class, shadowOf(rider.app).getNextStartedActivity()).setup();
        ChatRider.settle();
        Intent link = shadowOf(rider.app).getNextStartedActivity();
        assertEquals(rider.app.getPackageName() + "://app?action=chat&id=" + order + "&notification=1", link.getDataString());
        // The system hands the link to the activity the manifest filters it to.
        assertEquals(AppLinkActivity.class.getName(), rider.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(AppLinkActivity.class, link).setup();
        ChatRider.settle();
        Intent next = shadowOf(rider.app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        ChatRider.settle();
        assertEquals(order, ((ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("CHAT")).getChatViewModel().getTripId());
    }

    private JsonArray messages(long order) throws Exception {
        return rider.call("GET", "api/v1/client/order-chat/" + order + "/messages?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("messages");
    }
}
