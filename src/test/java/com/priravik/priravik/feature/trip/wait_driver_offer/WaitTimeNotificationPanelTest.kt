/*
 * Checks the waiting-time notice the trip screen adds under the tag wait_time_notification once
 * the backend has found a driver. Each test places an order on a 15 s dispatch step, builds the
 * trip screen and settles until the panel is added. The first reads the notice text built from the
 * config's values and closes it with its button. The second empties the VALUES_FOR_WAITING_PANEL
 * entry before ordering: the panel is still added, but its sheet stays hidden.
 */
package com.priravik.priravik.feature.trip.wait_driver_offer

import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ConfigKey

/** Once the backend finds a driver, the trip screen shows the waiting-time notice from the config's values; OK closes it. */
@RunWith(RobolectricTestRunner::class)
class WaitTimeNotificationPanelTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // The driver is found a step after the order (the screen's first look can take seconds).
        rider = TripRider(RuntimeEnvironment.getApplication(), 15_000)
        // The session stored here is what placeOrder's request goes out with.
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun driverFoundShowsTheWaitingNotice() {
        // The values are the rider's system parameters from the backend (its userConfig).
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        // Up to 40 s of wall time, each round moving the looper's clock 20 s, so the screen's
        // refreshes reach the driver-found state.
        settleUntil(40) { trip.isFragmentAdded("wait_time_notification") }
        val panel = trip.supportFragmentManager.findFragmentByTag("wait_time_notification") as WaitTimeNotificationPanel
        // One more settle so the panel's view and the status text have caught up before they are
        // read.
        settle()
        assertEquals("Driver found, on the way", trip.binding.statusText.text.toString())
        assertEquals("Free waiting: 5 min. Then 10 min paid. Please come out on time.", panel.binding.messageView.text.toString())

        panel.binding.bAction.clickSection(0)
        // Lets the transaction removing the panel run, so the tag no longer finds it.
        settle()
        assertNull(trip.supportFragmentManager.findFragmentByTag("wait_time_notification"))
    }

    @Test
    fun noValuesHideTheNotice() {
        // Set before the order and the screen, so the notice is built with no values to show.
        rider.component.configStoreProvider.get().put(ConfigKey("VALUES_FOR_WAITING_PANEL", null), "")
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        settleUntil(40) { trip.isFragmentAdded("wait_time_notification") }
        val panel = trip.supportFragmentManager.findFragmentByTag("wait_time_notification") as WaitTimeNotificationPanel
        settle()
        // An empty value leaves the panel added but its sheet hidden.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, panel.bottomSheet?.state)
    }
}
