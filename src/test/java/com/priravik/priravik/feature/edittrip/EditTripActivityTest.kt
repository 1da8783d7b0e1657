package com.priravik.priravik.feature.edittrip

import android.view.View
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import unnamed.OrderStatus
import unnamed.presenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The trip screen's edit button opens the order's edit screen. */
@RunWith(RobolectricTestRunner::class)
class EditTripActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun editOpensForTheFollowedOrder() {
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        settleUntil { trip.binding.fabEdit.visibility == View.VISIBLE }
        trip.binding.fabEdit.performClick()
        val request = shadowOf(trip).nextStartedActivityForResult
        assertEquals(EditTripActivity::class.java.name, request.intent.component!!.className)
        assertEquals(id, request.intent.getLongExtra("extraTripId", -1L))
        val edit = Robolectric.buildActivity(EditTripActivity::class.java, request.intent).setup().get()
        // The edit screen loads the order it is given, as the backend has it.
        settleUntil { edit.editTripViewModel.presenter.currentOrder != null }
        val loaded = edit.editTripViewModel.presenter.currentOrder as OrderStatus
        assertEquals(id, loaded.orderId)
        assertEquals(2, loaded.routeEx.size)
    }
}
