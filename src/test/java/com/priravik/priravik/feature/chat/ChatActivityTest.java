package com.priravik.priravik.feature.chat;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import unnamed.ChatFragment;
import unnamed.NewFragmentChatBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        Intent intent = new Intent(rider.app, ChatActivity.class).putExtra("ride_id", order);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ChatRider.settle();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("CHAT");
        assertNotNull(chat);
        NewFragmentChatBinding binding = chat.getBinding();

        // Past the send button's double-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        binding.messageInput.setText("   ");
        binding.sendButton.performClick();
        ChatRider.settle();
        assertEquals(0, messages(order).size());
        // A blank message that went out would come back refused, and the chat would say so.
        assertFalse(ChatRider.shows(activity.getWindow().getDecorView(), activity.getString(R.string.ConnectionLostMsg)));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        binding.messageInput.setText("Where are you?");
        binding.sendButton.performClick();
        ChatRider.settle();
        JsonArray sent = messages(order);
        assertEquals("Where are you?", sent.get(0).getAsJsonObject().getAsJsonObject("body").get("content").getAsString());
        assertTrue(ChatRider.shows(binding.messagesList, "OK, got it: Where are you?"));
    }

    private JsonArray messages(long order) throws Exception {
        return rider.call("GET", "api/v1/client/order-chat/" + order + "/messages?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("messages");
    }
}
