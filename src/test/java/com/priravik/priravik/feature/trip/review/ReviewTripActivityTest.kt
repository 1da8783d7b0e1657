/*
 * Drives a placed order on a fast-stepping backend replacement until the trip screen shows it
 * finished, then follows the action button to the review screen. The review screen is built from
 * the intent the trip screen started, filled once its list has rows, and saved. The order is then
 * read back through the app's repository. Each test needs a fresh TripRider, signed in before and
 * closed after, since its constructor restarts the backend with its own step.
 */
package com.priravik.priravik.feature.trip.review

import android.view.View
import android.widget.EditText
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A finished trip is rated on the trip screen and reviewed (the backend's reasons offered): the rating and the comment reach the backend. */
@RunWith(RobolectricTestRunner::class)
class ReviewTripActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // A 300 ms dispatch step moves the order through its states fast enough to finish within
        // settleUntil's default 20 s of wall time.
        rider = TripRider(RuntimeEnvironment.getApplication(), 300)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun reviewOfAFinishedTripReachesTheBackend() {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        settleUntil { trip.binding.statusText.text.toString() == "Trip finished" }
        assertEquals("Trip finished", trip.binding.statusText.text.toString())
        assertEquals(View.VISIBLE, trip.binding.actionButton.visibility)

        trip.binding.actionButton.performClick()
        // Read from the application's shadow; if nothing was started it is null, and the next
        // line's !! fails.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReviewTripActivity::class.java.name, next.component!!.className)
        // Built from the very intent the trip screen started, so it carries that screen's trip id
        // and like flag.
        val review = Robolectric.buildActivity(ReviewTripActivity::class.java, next).setup().get()
        settleUntil { review.binding.reviewList.childCount > 0 }
        // A liked trip is offered the backend's like reasons (its config's Settings).
        assertTrue(TripRider.findText(review.binding.reviewList, "Polite driver") != null)
        // The comment field is the list's only EditText child; single() fails if there are none or
        // several.
        val comment = (0 until review.binding.reviewList.childCount).map { review.binding.reviewList.getChildAt(it) }
            .filterIsInstance<EditText>().single()
        comment.setText("Clean car, polite driver")
        // Presses the save button's first section; the screen finishing is taken as the save
        // having completed.
        review.binding.bReviewSave.clickSection(0)
        settleUntil { review.isFinishing }
        assertTrue(review.isFinishing)

        // Asked through the app's repository, so these checks see what the backend stored.
        val order = rider.orderStatus(id)
        assertEquals("Clean car, polite driver", order.positiveReview)
        // Once a review is saved, the order no longer allows another.
        assertFalse(order.allowReview)
    }
}
