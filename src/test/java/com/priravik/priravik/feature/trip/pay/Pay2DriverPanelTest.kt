package com.priravik.priravik.feature.trip.pay

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.click
import com.priravik.priravik.feature.trip.TripRider.Companion.findText
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A finished trip the rider pays the driver for: the trip screen opens the pay panel from the order's Pay2Driver
 * block, its SMS command opens the messages app with the transfer text, and the review follows.
 */
@RunWith(RobolectricTestRunner::class)
class Pay2DriverPanelTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 300)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun finishedTripIsPaidToTheDriverThenReviewed() {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        settleUntil { trip.supportFragmentManager.findFragmentByTag("pay_to_driver") != null }
        val panel = trip.supportFragmentManager.findFragmentByTag("pay_to_driver") as Pay2DriverPanel
        assertEquals("Trip finished", trip.binding.statusText.text.toString())

        // The panel says whom to pay and how much, as the backend computed them for this order.
        val order = rider.orderJson(id)
        val sum = Math.round(order.get("Price").asDouble)
        assertEquals("Pay ${order.get("Driver").asString} $sum ${order.get("CurrencyCode").asString} for the trip",
            panel.descriptionView.text.toString())

        // Paying by SMS opens the messages app with the transfer to the driver's number.
        click(findText(panel.contentView, "Pay by SMS")!!)
        val sms = shadowOf(trip).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertEquals("sms:+70000000999", sms.dataString)
        val driverDigits = order.get("DriverPhone").asString.filter { it.isDigit() }
        assertEquals("TRANSFER $driverDigits $sum", sms.getStringExtra("sms_body"))
        assertEquals("SMS", panel.driverCommands!!.type()!!.name)
        // The command done, the sheet hides.
        settleUntil(5) { panel.bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN }
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, panel.bottomSheetBehavior!!.state)

        // The paid trip is reviewed next: the review's button opens the review screen for it.
        assertEquals(View.VISIBLE, trip.binding.actionButton.visibility)
        trip.binding.actionButton.performClick()
        val review = shadowOf(trip).nextStartedActivity
        assertNotNull(review)
        assertEquals(ReviewTripActivity::class.java.name, review.component!!.className)
        assertEquals(id, review.getLongExtra("extraTripId", -1L))
        assertTrue(review.getBooleanExtra("extraLike", false))
    }
}
