package com.priravik.priravik.feature.feedback.bindtrip;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.priravik.priravik.feature.chat.ChatRider;
import com.priravik.priravik.feature.ticket.TicketActivity;
import unnamed.TicketExtra;
import com.priravik.priravik.feature.trip.TripRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.AppComponent;
import unnamed.ComponentHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ticket's ride, picked as the ticket screen's bind button asks for it: the rider's past ride is listed, the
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
        // The rider's past trips, stored as the trips tab loads them.
        AppComponent component = (AppComponent) ((ComponentHolder) rider.getApp()).getComponent();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> component.orderRepository.get().loadArchivedTrips(continuation));

        // The ticket screen's bind button asks for the ride.
        String key = component.cityDataSourceProvider.get().loadSession().getAuthKey();
        long ticketId = com.google.gson.JsonParser.parseString(com.priravik.priravik.RiderSession.post(rider.getServer().url()
                + "Services/Public.svc/SendTicketPost?authKey=" + key + "&id=-1&text=Lost+my+bag")).getAsJsonObject().get("ID").getAsLong();
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, new Intent(rider.getApp(), TicketActivity.class)
                .putExtra("ticket_extra", new TicketExtra(ticketId, ticketId, 1, 0, "Trip", false))).setup().get();
        ChatRider.settle();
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
