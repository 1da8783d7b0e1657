package com.priravik.priravik.feature.feedback.bindtrip;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.priravik.priravik.feature.chat.ChatRider;
import com.priravik.priravik.feature.ticket.TicketActivity;
import com.priravik.priravik.feature.trip.TripRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new ticket's ride, picked as the ticket screen's bind button asks for it: the rider's past ride is listed, the
 * tapped one comes back to the ticket screen as bound_ride_id_extra, and the ticket's bound-trip panel shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTripActivityTest {
    private TripRider rider;

    @Before
    public void signIn() {
        rider = new TripRider(RuntimeEnvironment.getApplication(), 250);
        rider.signIn("79001234567");
    }

    @After
    public void close() {
        rider.close();
    }

    @Test
    public void tappedRideIsBound() throws Exception {
        long order = rider.placeOrder();
        Thread.sleep(1500);

        // The new-ticket screen (as the feedback's add button opens it) offers its bind button, which asks for the ride;
        // the picker loads the past rides itself (the trips tab was never opened).
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, new Intent(rider.getApp(), TicketActivity.class)
                .putExtra("new_ticket", true).putExtra("TICKET_TYPE_KEY_EXTRA", "1").putExtra("TICKET_TYPE_VALUE_EXTRA", "Trip")).setup().get();
        ChatRider.settle();
        assertEquals(android.view.View.VISIBLE, ticket.getChatBinding().bindRideButton.getVisibility());
        ticket.getChatBinding().bindRideButton.performClick();
        Intent pick = shadowOf(ticket).getNextStartedActivityForResult().intent;
        assertEquals(BindTripActivity.class.getName(), pick.getComponent().getClassName());

        BindTripActivity activity = Robolectric.buildActivity(BindTripActivity.class, pick).setup().get();
        RecyclerView rides = activity.findViewById(R.id.rides_list);
        for (int i = 0; i < 10 && rides.getChildCount() == 0; i++) ChatRider.settle();
        assertEquals(1, rides.getChildCount());

        rides.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        assertEquals(order, result.getLongExtra("bound_ride_id_extra", -1L));

        // Back on the ticket screen, the bound ride shows in its panel.
        shadowOf(ticket).receiveResult(pick, Activity.RESULT_OK, result);
        ChatRider.settle();
        assertEquals(android.view.View.VISIBLE, ticket.getChatBinding().boundTrip.getVisibility());
        assertTrue(ChatRider.shows(ticket.getChatBinding().boundTrip, rider.orderStatus(order).getStatus()));
    }
}
