package com.priravik.priravik.feature.ticket;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.priravik.priravik.feature.chat.ChatRider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TicketExtra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A support ticket opened as the feedback list opens one (ticket_extra): its messages from the backend are listed, and a typed answer reaches the ticket and its reply shows. */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {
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
    public void listsAndAnswersTicket() throws Exception {
        long ticket = rider.openTicket("My card was charged twice");
        Intent intent = new Intent(rider.app, TicketActivity.class)
                .putExtra("new_ticket", false)
                .putExtra("ticket_extra", new TicketExtra(ticket, ticket, 1, 0, "Payment", false));
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // The thread loads over the network: a busy machine may take more than one settle.
        for (int i = 0; i < 10 && texts(activity).equals("[]"); i++) ChatRider.settle();
        assertEquals("[My card was charged twice, Ticket " + ticket + ": thank you, an operator will answer]", texts(activity));
        assertTrue(ChatRider.shows(activity.getChatBinding().chatMessages, "Ticket " + ticket + ": thank you"));
        // The messages' dates show as the app writes times (sent today), not as the backend sends them.
        assertTrue(ChatRider.shows(activity.getChatBinding().chatMessages, activity.getString(com.pyaterochka.client.R.string.Today) + " "));
        // A ticket with no ride shows no ride row.
        assertEquals(android.view.View.GONE, activity.getChatBinding().chatMessages.findViewById(com.pyaterochka.client.R.id.rideLayout).getVisibility());
        // The footer's input state (CallbackDispatcher 7): an open ticket keeps its input panel and offers binding a trip.
        assertEquals(android.view.View.VISIBLE, activity.getChatBinding().bindRideButton.getVisibility());

        ((EditText) activity.getChatBinding().messageInput).setText("It was on 12 December");
        activity.getChatBinding().sendButton.performClick();
        ChatRider.settle();
        JsonArray messages = rider.call("GET", "api/1/v1/ticket/" + ticket + "/messages?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("Messages");
        assertEquals(4, messages.size());
        assertEquals("It was on 12 December", messages.get(2).getAsJsonObject().get("text").getAsString());
        assertTrue(texts(activity).contains("It was on 12 December"));
        assertEquals("", ((EditText) activity.getChatBinding().messageInput).getText().toString());
    }

    /**
     * A ticket made from the trip screen (CoroutineLauncher.openTicketScreen's extras): the trip shows in its bound-trip
     * panel, and the first message opens the ticket bound to that trip at the backend, whose thread shows the trip's date.
     */
    @Test
    public void ticketFromTripShowsItsTrip() throws Exception {
        long order = rider.placeOrder();
        Intent intent = new Intent(rider.app, TicketActivity.class).putExtra("new_ticket", true).putExtra("from_trip_extra", true)
                .putExtra("bound_ride_id_extra", (java.io.Serializable) order)
                .putExtra("TICKET_TYPE_KEY_EXTRA", "1").putExtra("TICKET_TYPE_VALUE_EXTRA", "Trip");
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        for (int i = 0; i < 10 && activity.getChatBinding().boundTrip.getVisibility() != android.view.View.VISIBLE; i++) ChatRider.settle();
        assertEquals(android.view.View.VISIBLE, activity.getChatBinding().boundTrip.getVisibility());

        ((EditText) activity.getChatBinding().messageInput).setText("I left my umbrella in the car");
        activity.getChatBinding().sendButton.performClick();
        ChatRider.settle();
        JsonArray tickets = rider.call("GET", "Services/Public.svc/GetTickets?authKey=" + rider.authKey).getAsJsonObject().getAsJsonArray("Tickets");
        com.google.gson.JsonObject made = tickets.get(tickets.size() - 1).getAsJsonObject();
        assertEquals("I left my umbrella in the car", made.get("Text").getAsString());
        assertEquals(order, made.get("BaseId").getAsLong());
        // The thread's ride row shows the bound ride's date as the app writes ride dates.
        long created = rider.call("GET", "Services/Public.svc/GetOrders?authKey=" + rider.authKey).getAsJsonArray().get(0)
                .getAsJsonObject().get("DateCreateTimeStamp").getAsLong();
        String date = android.text.format.DateFormat.format("dd.MM.yyyy HH:mm", created).toString();
        for (int i = 0; i < 10 && !ChatRider.shows(activity.getChatBinding().chatMessages, date); i++) ChatRider.settle();
        assertTrue(ChatRider.shows(activity.getChatBinding().chatMessages, date));
        assertEquals(android.view.View.VISIBLE, activity.getChatBinding().boundTrip.getVisibility());
    }

    private static String texts(TicketActivity activity) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (com.priravik.domain.model.tickets.TicketMessage m : activity.getMessagesAdapter().getMessages()) texts.add(m.getText());
        return texts.toString();
    }
}
