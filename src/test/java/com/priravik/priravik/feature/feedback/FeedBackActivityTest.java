package com.priravik.priravik.feature.feedback;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.priravik.priravik.feature.chat.ChatRider;
import com.priravik.priravik.feature.ticket.TicketActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new ticket from the feedback screen: a createticket link opens the new-ticket screen with its type, and the
 * first message typed there opens the ticket at the backend, whose thread then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private ChatRider rider;

    @Before
    public void signIn() throws Exception {
        rider = new ChatRider(RuntimeEnvironment.getApplication()).signIn();
    }

    @After
    public void close() {
        rider.close();
    }

    @Test
    public void createsTicketFromFirstMessage() throws Exception {
        ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class).setup();
        ChatRider.settle();
        shadowOf(rider.app).clearNextStartedActivities();
        feedback.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=feedback&createticket=payment")));
        ChatRider.settle();
        Intent next = shadowOf(rider.app).getNextStartedActivity();
        assertNotNull("the link opens the new-ticket screen", next);
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("new_ticket", false));
        assertEquals("payment", next.getStringExtra("TICKET_TYPE_KEY_EXTRA"));

        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, next).setup().get();
        ChatRider.settle();
        ((EditText) ticket.getChatBinding().messageInput).setText("The driver took a longer route");
        ticket.getChatBinding().sendButton.performClick();
        ChatRider.settle();

        JsonArray tickets = rider.call("GET", "Services/Public.svc/GetTickets?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("Tickets");
        assertEquals(1, tickets.size());
        assertEquals("The driver took a longer route", tickets.get(0).getAsJsonObject().get("Text").getAsString());
        long id = tickets.get(0).getAsJsonObject().get("Id").getAsLong();
        assertTrue(ChatRider.shows(ticket.getChatBinding().chatMessages, "Ticket " + id + ": thank you"));
        assertEquals("", ((EditText) ticket.getChatBinding().messageInput).getText().toString());
    }
}
