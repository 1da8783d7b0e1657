package com.priravik.priravik.feature.trip.call

import android.content.Context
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

/**
 * The trip screen's call buttons open the call methods panel for the followed order: the driver's call button once
 * the backend has found a driver (place "driver"), the SOS button for an emergency (place "sos").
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
    }

    @Test
    fun sosButtonOpensTheEmergencyCallPanel() {
        val (trip, opened) = tripWithDriver()
        trip.binding.fabSos.performClick()
        settleUntil(10) { opened.isNotEmpty() }
        val args = opened.single().requireArguments()
        assertEquals(trip.viewModel.tripId, args.getLong("ride_id"))
        assertEquals("sos", args.getString("call_methods_fragment_place"))
    }
}
