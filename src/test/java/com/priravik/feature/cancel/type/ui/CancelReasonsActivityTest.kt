/*
 * Runs the whole cancel flow through TripRider and its backend replacement. A placed order opens
 * TripActivity, whose cancel button starts CancelReasonsActivity for a result, and the test builds
 * that screen from the recorded intent. The backend's order status shows whether a cancel went
 * out. The cancel screen's result is then fed back into the trip screen by hand, because
 * separately built Robolectric activities do not pass results to each other.
 */
package com.priravik.feature.cancel.type.ui

import android.view.View
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.click
import com.priravik.priravik.feature.trip.TripRider.Companion.findText
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The trip screen's cancel button opens the reasons; a chosen reason cancels the order at the backend. */
@RunWith(RobolectricTestRunner::class)
class CancelReasonsActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun cancelsTheTripWithTheChosenReason() {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        // The cancel button becomes visible only once the trip has loaded asynchronously, so the
        // click has to wait for it.
        settleUntil { trip.binding.fabCancel.visibility == View.VISIBLE }
        trip.binding.fabCancel.performClick()
        // The launch is only recorded by the shadow; its intent is reused below to build the
        // cancel screen and to match the result to the request.
        val request = shadowOf(trip).nextStartedActivityForResult
        assertEquals(CancelReasonsActivity::class.java.name, request.intent.component!!.className)

        val cancel = Robolectric.buildActivity(CancelReasonsActivity::class.java, request.intent).setup().get()
        val root = cancel.window.decorView
        // The reasons come from the backend, so the test waits for one label to appear before it
        // checks another.
        settleUntil { findText(root, "Ordered by mistake") != null }
        assertNotNull(findText(root, "Plans changed"))

        // Without a reason the cancel button asks for one, and the order stays.
        click(findText(root, "Cancel the order")!!)
        // With a condition that is never true, this only spends the call's full limit letting
        // queued work run, which gives the toast time to appear.
        settleUntil(2) { false }
        assertEquals(cancel.getString(R.string.selectCancelReason), ShadowToast.getTextOfLatestToast())
        assertFalse(cancel.isFinishing)
        // orderStatus asks the backend, so this shows that no cancel request was sent.
        assertEquals(false, rider.orderStatus(id).closed)

        click(findText(root, "Ordered by mistake")!!)
        settleUntil(2) { false }
        click(findText(root, "Cancel the order")!!)
        // The cancel screen finishes only after the cancel has gone through, so finishing is the
        // signal to query the backend.
        settleUntil { cancel.isFinishing }
        val order = rider.orderStatus(id)
        assertEquals("CLOSED_CANCEL", order.statusCode)
        assertEquals("mistake", order.statusShort)

        // The trip screen takes the answer and shows the order cancelled.
        shadowOf(trip).receiveResult(request.intent, shadowOf(cancel).resultCode, shadowOf(cancel).resultIntent)
        settleUntil { trip.binding.statusText.text.toString() == "Cancelled" }
        assertEquals("Cancelled", trip.binding.statusText.text.toString())
        // With the order cancelled, the cancel button is hidden, so a second cancel cannot be
        // started.
        assertEquals(View.GONE, trip.binding.fabCancel.visibility)
    }
}
