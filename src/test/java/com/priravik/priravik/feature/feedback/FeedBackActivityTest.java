package com.priravik.priravik.feature.feedback;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.priravik.priravik.feature.chat.ChatRider;
import com.priravik.priravik.feature.ticket.TicketActivity;
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new ticket from the feedback screen: a createticket link opens the new-ticket screen with its type; the add
 * button's sheet offers the backend's types, and the first message typed on the new-ticket screen opens the ticket of
 * the picked type at the backend, whose thread then shows.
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
    public void createticketLinkOpensTheNewTicket() throws Exception {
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
    }

    /** The search's submit (RetryAction 1 over the feedback's config): the config's type "6" opens its new ticket, named as the config names it. */
    @Test
    public void searchOpensTheNewTicketOfTypeSix() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ChatRider.settle();
        shadowOf(rider.app).clearNextStartedActivities();
        feedback.onQueryTextSubmit("lost item");
        ChatRider.settle();
        Intent next = shadowOf(rider.app).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("TICKET_TYPE_KEY_EXTRA"));
        assertEquals("Other", next.getStringExtra("TICKET_TYPE_VALUE_EXTRA"));
    }

    /** The add button's sheet offers the backend's ticket types; the one picked is the type of the ticket the first message opens. */
    @Test
    public void createsTicketOfThePickedType() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ChatRider.settle();
        // Signed in with no tickets: the empty list's text, not the sign-in prompt.
        assertTrue(feedback.findViewById(R.id.empty_layout).isShown());
        assertFalse(feedback.findViewById(R.id.unauthorized).isShown());
        assertFalse(ChatRider.shows(feedback.findViewById(R.id.empty_layout), "Sign in"));
        shadowOf(rider.app).clearNextStartedActivities();
        feedback.findViewById(R.id.add_ticket).performClick();
        ChatRider.settle();
        TicketTypesFragment sheet = (TicketTypesFragment) feedback.getSupportFragmentManager().findFragmentByTag("ticket_types_dialog");
        RecyclerView rows = sheet.getRecyclerView();
        assertEquals(4, rows.getAdapter().getItemCount());
        CheckedTextView payment = (CheckedTextView) rows.getChildAt(1);
        assertEquals("Payment", payment.getText().toString());
        payment.performClick();
        ChatRider.settle();
        Intent next = shadowOf(rider.app).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("the picked type's name from the feedback's config (OrderCoroutineTask 1)", "Payment", next.getStringExtra("TICKET_TYPE_VALUE_EXTRA"));

        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, next).setup().get();
        ChatRider.settle();
        ((EditText) ticket.getChatBinding().messageInput).setText("The driver took a longer route");
        ticket.getChatBinding().sendButton.performClick();
        ChatRider.settle();

        JsonArray tickets = rider.call("GET", "Services/Public.svc/GetTickets?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("Tickets");
        assertEquals(1, tickets.size());
        assertEquals("The driver took a longer route", tickets.get(0).getAsJsonObject().get("Text").getAsString());
        assertEquals(2, tickets.get(0).getAsJsonObject().get("Type").getAsInt());
        long id = tickets.get(0).getAsJsonObject().get("Id").getAsLong();
        assertTrue(ChatRider.shows(ticket.getChatBinding().chatMessages, "Ticket " + id + ": thank you"));
        assertEquals("", ((EditText) ticket.getChatBinding().messageInput).getText().toString());

        // The list shows the ticket's date as the app's order-time formatter writes one ("Today at 14:05"), not as sent.
        FeedBackActivity list = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        for (int i = 0; i < 10 && !ChatRider.shows(list.findViewById(R.id.tickets_list), " at "); i++) ChatRider.settle();
        assertTrue(ChatRider.shows(list.findViewById(R.id.tickets_list), " at "));
    }
}
