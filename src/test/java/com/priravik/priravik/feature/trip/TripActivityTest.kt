package com.priravik.priravik.feature.trip

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** The trip screen opened for a placed order follows it through the backend's states to the end. */
@RunWith(RobolectricTestRunner::class)
class TripActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 6000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun followsTheOrderThroughItsStates() {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        val seen = ArrayList<String>()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline && seen.lastOrNull() != "Trip finished") {
            // The screen refreshes its order every 20 s of its clock (the refresh loop SuspendActionContinuation 7 launches).
            TripRider.settle(Duration.ofSeconds(20))
            val status = trip.binding.statusText.text.toString()
            if (status.isNotEmpty() && status != seen.lastOrNull()) seen.add(status)
        }
        // Each state the backend moves the order to shows, in its order (the screen's first look may come late).
        val states = listOf("Looking for a car", "Driver found, on the way", "Driver is waiting", "In ride", "Trip finished")
        assertEquals(states.takeLast(seen.size), seen)
        assertTrue(seen.toString(), seen.size >= 4)
        assertEquals(id, trip.viewModel.tripId)
        assertTrue(trip.binding.fabCancel.visibility != View.VISIBLE)
        assertEquals(View.VISIBLE, trip.binding.actionButton.visibility)
        // The finished order's review panel (checkAndNotify, TripActivityCallback 1) shows its thumbs.
        assertEquals(View.VISIBLE, trip.reviewPanel!!.findViewById<View>(com.pyaterochka.client.R.id.negative_button).visibility)
        // The dislike button goes through the review panel's steps (ReviewLoadCoroutine) to the review screen; the panel leaves.
        trip.binding.alternativeActionButton.performClick()
        TripRider.settle()
        assertEquals(null, trip.reviewPanel)
        assertEquals(0, trip.binding.panelContainer.childCount)
        val review = generateSequence { org.robolectric.Shadows.shadowOf(trip).nextStartedActivity }.last()
        assertEquals(id, review.getLongExtra("extraTripId", 0))
        assertEquals(false, review.getBooleanExtra("extraLike", true))
        assertEquals(listOf("ReviewPanel"), trip.viewModel.panelStack)
        // The trips' arrival countdown gives way at the backend's threshold (its config's arrivalDriverTimeLimit).
        assertEquals(2, runBlocking { rider.component.orderRepository.get().loadAccountInfo() }.timeShift)
    }

    /** The support button runs TripChatLauncher: without the live chat, the ticket types; the type picked opens a ticket bound to the trip. */
    @Test
    fun supportButtonOpensATicketForTheTrip() {
        rider.component.userConfigSourceProvider.get()["ENABLE_LIVECHAT"] = false
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        TripRider.settle()
        // A suggested card picked (SuggestCardPaymentPanel's result) becomes the order's payment (CoroutineStepLambda 22, OrderEdit).
        val card = rider.bindCard("4111111111111111")
        trip.supportFragmentManager.setFragmentResult("DEFAULT_BANK_CARD_KEY", androidx.core.os.bundleOf("BINDING_ID_VALUE" to card, "PAYMENT_ID_VALUE" to 2))
        TripRider.settleUntil { trip.binding.paymentMethod.text.toString() == "card" }
        assertEquals("card", rider.orderJson(id).get("PaymentType").asString)
        assertEquals("card", trip.binding.paymentMethod.text.toString())
        // The retry button shows the overlay and reads the order again (TripActivityCallback2 23, RefreshTripTask); the
        // fetching flag then hides it (CallbackDispatcher 11).
        trip.binding.retryButton.performClick()
        assertEquals(View.VISIBLE, trip.binding.progressOverlay.visibility)
        TripRider.settle()
        assertEquals(View.GONE, trip.binding.progressOverlay.visibility)
        trip.binding.fabCallOperator.performClick()
        TripRider.settle()
        val sheet = trip.supportFragmentManager.findFragmentByTag("ticket_types") as com.priravik.priravik.feature.tickettypes.TicketTypesFragment
        sheet.recyclerView.getChildAt(1).performClick()
        TripRider.settle()
        val ticket = generateSequence { org.robolectric.Shadows.shadowOf(trip).nextStartedActivity }.last()
        assertEquals(com.priravik.priravik.feature.ticket.TicketActivity::class.java.name, ticket.component?.className)
        assertEquals(id, ticket.getSerializableExtra("bound_ride_id_extra"))
        assertEquals("Payment", ticket.getStringExtra("TICKET_TYPE_VALUE_EXTRA"))
        // A tap on the driver's photo opens it full screen (TripActivityCallback 2, then 14); the order gets a photo of its own here (the backend sends its driver's once he is found).
        trip.viewModel.currentOrder.driverPhoto = unnamed.DriverPhoto("https://photos.example/driver.jpg", null)
        trip.binding.driverPhoto.performClick()
        TripRider.settle()
        assertEquals("https://photos.example/driver.jpg", org.robolectric.Shadows.shadowOf(trip).nextStartedActivity.getStringExtra("extra_photo_source_url"))
    }

    @Test
    fun theWaitingDriversImOutButtonTellsHimTheRiderIsComing() {
        val id = rider.placeOrder()
        // The rider's fix: with it the shown order reaches the wait timer (OrderStateUpdater.applyLocation -> BackgroundSyncTask 0).
        runBlocking { rider.component.locationServiceProvider.get().locationChanged(unnamed.GeoPoint(55.76, 37.6)) }
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        TripRider.settle()
        assertEquals(View.GONE, trip.binding.waitTimeContainer.visibility)
        TripRider.settleUntil(60) { trip.binding.statusText.text.toString() == "Driver is waiting" }
        // The driver's wait runs the timer (RemainingTimeAction): the wait block shows (TripActivityCallback2 1).
        TripRider.settleUntil { trip.binding.waitTimeContainer.visibility == View.VISIBLE }
        // The driver found, his photo loads into the screen's driver photo from the order's DriverPhoto (TripActivityCallback 15).
        TripRider.settleUntil { coil.util.CoilUtils.result(trip.binding.driverPhoto) is coil.request.SuccessResult }
        assertEquals(rider.orderJson(id).getAsJsonObject("DriverPhoto").get("Source").asString, coil.util.CoilUtils.result(trip.binding.driverPhoto)?.request?.data)
        assertTrue(trip.binding.driverPhoto.drawable != null)
        assertEquals(View.VISIBLE, trip.binding.waitTimeContainer.visibility)
        // The backend's IamOut services dialog shows as the sheet's button; a tap runs TripClickListener 1's HistoryRecorder.recordItem.
        assertEquals(View.VISIBLE, trip.binding.buttonAction.visibility)
        assertEquals("I'm out", trip.binding.buttonActionTitle.text.toString())
        trip.binding.buttonAction.performClick()
        TripRider.settleUntil { trip.binding.buttonAction.visibility == View.GONE }
        assertTrue(rider.orderJson(id).get("ClientGoOut").asBoolean)
        assertEquals(View.GONE, trip.binding.buttonAction.visibility)
        // HistoryRecorder.recordItem sent it, and keeps OrderRepository from offering the button again.
        assertTrue(((trip.application as unnamed.ComponentHolder).getComponent() as unnamed.AppComponent).tripHistoryProvider.get().shownIds.contains(id))
        // Cancelled while the driver waits, the order has no driver any more: his photo no longer shows.
        java.net.URL(rider.server.url() + "Services/Public.svc/CancelOrder?orderId=$id&AuthKey=${rider.authKey}").readText()
        TripRider.settleUntil { trip.binding.statusText.text.toString() == "Cancelled" }
        assertEquals(View.GONE, trip.binding.driverPhoto.visibility)
    }
}
