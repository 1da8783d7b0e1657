package com.priravik.priravik.feature.trip.wait_driver_offer

import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * While no driver has taken the order, the trip screen shows the wait-offer panel with the texts its tariff's
 * WaitOfferSettings carry (the backend's tariff groups); its button closes it.
 */
@RunWith(RobolectricTestRunner::class)
class WaitDriverOfferPanelTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // The order stays in its search for the test's length.
        rider = TripRider(RuntimeEnvironment.getApplication(), 300_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun searchingOrderShowsItsTariffsWaitOffer() {
        val id = rider.placeOrder()
        val screen = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).create()
        // The events are collected only while the screen is started: the offer waits until then.
        settleUntil(40) { screen.get().viewModel.waitOfferEvents.replayCache.isNotEmpty() }
        assertFalse(screen.get().isFragmentAdded("wait_driver_offer"))
        val trip = screen.start().postCreate(null).resume().visible().get()
        settleUntil(40) { trip.isFragmentAdded("wait_driver_offer") }
        settle()
        val panel = trip.supportFragmentManager.findFragmentByTag("wait_driver_offer") as WaitDriverOfferPanel
        val root = panel.requireView()
        assertEquals(id, panel.requireArguments().getLong("extraTripId"))
        assertEquals("Drivers are busy", root.findViewById<android.widget.TextView>(com.pyaterochka.client.R.id.tvTitle).text.toString())

        // Once the sheet has slid open, its button hides it.
        settleUntil(10) { panel.bottomSheet?.state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED }
        root.findViewById<com.priravik.feature.widget.TextAccentButton>(com.pyaterochka.client.R.id.bAction).clickSection(0)
        // The sheet slides hidden, then the panel goes.
        settleUntil(10) { !trip.isFragmentAdded("wait_driver_offer") }
        assertNull(trip.supportFragmentManager.findFragmentByTag("wait_driver_offer"))
    }
}
