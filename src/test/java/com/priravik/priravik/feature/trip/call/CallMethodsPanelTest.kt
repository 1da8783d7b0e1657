package com.priravik.priravik.feature.trip.call

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CallMethodViewHolder

/**
 * The trip screen's call buttons open the call methods panel for the followed order: the driver's call button once
 * the backend has found a driver (place "driver"), the SOS button for an emergency (place "sos"); the panel lists the
 * backend's call types for that place, and a chosen one runs.
 */
@RunWith(RobolectricTestRunner::class)
class CallMethodsPanelTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // The driver is found two seconds after the order.
        rider = TripRider(RuntimeEnvironment.getApplication(), 2_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    /** The trip screen once its order has a driver, and the call panels it opens from then on. */
    private fun tripWithDriver(): Pair<TripActivity, List<CallMethodsPanel>> {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        val opened = ArrayList<CallMethodsPanel>()
        trip.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is CallMethodsPanel) opened.add(f)
            }
        }, false)
        settleUntil(40) { trip.viewModel.tripId == id && !trip.viewModel.currentOrder.driverPhone.isNullOrBlank() }
        return trip to opened
    }

    @Test
    fun driverCallButtonOpensTheCallPanel() {
        val (trip, opened) = tripWithDriver()
        assertEquals(View.VISIBLE, trip.binding.fabCallDriver.visibility)
        trip.binding.fabCallDriver.performClick()
        settleUntil(10) { opened.isNotEmpty() }
        val args = opened.single().requireArguments()
        assertEquals(trip.viewModel.tripId, args.getLong("ride_id"))
        assertEquals("driver", args.getString("call_methods_fragment_place"))
        assertSame(trip, opened.single().listener)

        // It lists the backend's ways to reach the driver; the driver's number opens the dialer and the panel closes.
        val rows = opened.single().recyclerView
        settleUntil(10) { rows.findViewHolderForAdapterPosition(2) != null }
        assertEquals(3, rows.adapter!!.itemCount)
        val row = rows.findViewHolderForAdapterPosition(0) as CallMethodViewHolder
        assertEquals("Call " + rider.orderJson(trip.viewModel.tripId).get("Driver").asString, row.titleView.text.toString())
        row.itemView.performClick()
        val dial = shadowOf(trip).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + Uri.encode(trip.viewModel.currentOrder.driverPhone), dial.dataString)
        settleUntil(10) { !opened.single().isAdded }
        // A second press opens the panel again.
        trip.binding.fabCallDriver.performClick()
        settleUntil(10) { opened.size == 2 }
        assertEquals(2, opened.size)
    }

    @Test
    fun sosButtonOpensTheEmergencyCallPanel() {
        val (trip, opened) = tripWithDriver()
        trip.binding.fabSos.performClick()
        settleUntil(10) { opened.isNotEmpty() }
        val args = opened.single().requireArguments()
        assertEquals(trip.viewModel.tripId, args.getLong("ride_id"))
        assertEquals("sos", args.getString("call_methods_fragment_place"))
        // It lists the police and support (the rider has no emergency contacts).
        val rows = opened.single().recyclerView
        settleUntil(10) { rows.findViewHolderForAdapterPosition(1) != null }
        val titles = (0 until rows.adapter!!.itemCount).map { (rows.findViewHolderForAdapterPosition(it) as CallMethodViewHolder).titleView.text.toString() }
        assertEquals(listOf("Police", "Support"), titles)
        // Its saved state keeps the place, so a recreated panel lists the same calls.
        val state = android.os.Bundle().also { opened.single().onSaveInstanceState(it) }
        assertEquals("sos", state.getString("call_methods_fragment_place"))
    }
}
