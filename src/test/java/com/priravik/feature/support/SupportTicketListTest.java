package com.priravik.feature.support;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.priravik.feature.chat.shared.widget.ChatInputPanel;
import com.priravik.feature.chat.ticket.ChatTicketFragment;
import com.priravik.feature.support.fragment.tickets.TicketListFragment;
import com.priravik.priravik.feature.chat.ChatRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TicketListDestination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Support's tickets open the rider's ticket list (GetTickets from the backend replacement); a tapped ticket
 * opens its thread, where the backend's answer shows, and a reply typed there reaches the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketListTest {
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
    public void ticketListOpensTicketThread() throws Exception {
        long ticket = rider.openTicket("My card was charged twice");
        // Support's tickets (as its home's tickets card opens them), with support on (the rider's ENABLE_LIVECHAT).
        Intent intent = new Intent(rider.app, SupportActivity.class).putExtra("START_DESTINATION_ARG", TicketListDestination.INSTANCE);
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        for (int i = 0; i < 10 && activity.getNavController().getCurrentDestination().getId() != R.id.fragment_ticket_list; i++) ChatRider.settle();
        assertEquals(R.id.fragment_ticket_list, activity.getNavController().getCurrentDestination().getId());
        RecyclerView rows = ((TicketListFragment) shown(activity)).getBinding().list;
        // The list loads over the network: a busy machine may take more than one settle.
        for (int i = 0; i < 10 && rows.getChildCount() == 0; i++) ChatRider.settle();
        assertTrue(ChatRider.shows(rows, "My card was charged twice"));
        // Its date shows as the app writes times (the ticket made today), not as the backend sends it.
        assertTrue(ChatRider.shows(rows, activity.getString(R.string.Today) + " "));

        rows.getChildAt(0).performClick();
        ChatRider.settle();
        assertEquals(R.id.fragment_chat_ticket, activity.getNavController().getCurrentDestination().getId());
        ChatTicketFragment thread = (ChatTicketFragment) shown(activity);
        String answer = "Ticket " + ticket + ": thank you";
        for (int i = 0; i < 10 && !ChatRider.shows(thread.getViewBinding().list, answer); i++) ChatRider.settle();
        assertTrue(ChatRider.shows(thread.getViewBinding().list, answer));
        // The ticket's date, above the input, shows as the app writes times too.
        String today = activity.getString(R.string.Today) + " ";
        for (int i = 0; i < 10 && !ChatRider.shows(thread.getViewBinding().trip, today); i++) ChatRider.settle();
        assertTrue(ChatRider.shows(thread.getViewBinding().trip, today));
        // The ticket itself is loaded (ChatTicketViewModel.ticketState): an open ticket's thread offers its input bar.
        assertEquals(android.view.View.VISIBLE, ((ChatInputPanel) thread.getViewBinding().bar).getVisibility());

        // A reply typed in the thread reaches the ticket at the backend, and the thread shows it.
        ChatInputPanel bar = (ChatInputPanel) thread.getViewBinding().bar;
        bar.binding.messageInput.setText("It was on 12 December");
        ChatRider.settle();
        bar.binding.sendButton.performClick();
        RecyclerView messagesList = (RecyclerView) thread.getViewBinding().list;
        for (int i = 0; i < 10 && !ChatRider.shows(messagesList, "It was on 12 December"); i++) ChatRider.settle();
        JsonArray messages = rider.call("GET", "api/1/v1/ticket/" + ticket + "/messages?authKey=" + rider.authKey)
                .getAsJsonObject().getAsJsonArray("Messages");
        assertEquals(4, messages.size());
        assertEquals("It was on 12 December", messages.get(2).getAsJsonObject().get("text").getAsString());
        assertTrue(ChatRider.shows(messagesList, "It was on 12 December"));
        // Sent, the reply leaves the input.
        assertEquals("", String.valueOf(bar.binding.messageInput.getText()));
    }

    private static Fragment shown(SupportActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_support_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
