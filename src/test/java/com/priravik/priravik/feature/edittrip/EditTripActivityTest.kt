package com.priravik.priravik.feature.edittrip

import android.view.View
import android.widget.TextView
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.feature.widget.RoutePointView
import com.pyaterochka.client.R
import unnamed.FooterPanelBinding
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import unnamed.OrderStatus
import unnamed.presenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The trip screen's edit button opens the order's edit screen, which shows its addresses and saves a new destination. */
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
        // The button runs the first commit's edit request (TripActivityCallback2 22, then 5): an order edit, nothing more to open.
        assertEquals("editTrip", request.intent.getStringExtra("extraMode"))
        assertEquals(false, request.intent.getBooleanExtra("extraOpenPaymentMethods", true))
        val edit = Robolectric.buildActivity(EditTripActivity::class.java, request.intent).setup().get()
        // The edit screen loads the order it is given, as the backend has it (the first commit's load, BackgroundWorkCoroutine 0),
        // fills itself on the main thread and ends its loading (TripLoadFill).
        settleUntil { edit.editTripViewModel.presenter.currentOrder != null && edit.editTripViewModel.isLoading.value == false }
        val loaded = edit.editTripViewModel.presenter.currentOrder as OrderStatus
        assertEquals(id, loaded.orderId)
        assertEquals(2, loaded.routeEx.size)
        assertEquals(false, edit.editTripViewModel.isLoading.value)

        // Its route cards show the addresses the backend kept; a new destination alone is saved (OrderEdit).
        val title = { card: Int -> (edit.findViewById<RoutePointView>(card).binding.tvButtonTitle as TextView).text.toString() }
        settleUntil { title(R.id.rpvTo) == "Tverskaya street, 15" }
        assertEquals("Tverskaya street, 1", title(R.id.rpvFrom))
        assertEquals("Tverskaya street, 15", title(R.id.rpvTo))
        // The price button is the save button (its price details' action is "Save", EditTripCoroutine2).
        assertNotNull(TripRider.findText(edit.window.decorView, "Save"))
        // It shows the route's price as the backend calculates it (EditTripCallback 1), the order's for the route as placed.
        val price = { ((edit.binding.footerPanel as FooterPanelBinding).priceButton as PriceTextAccentButton).priceTitleView.text.toString() }
        val placed = rider.orderStatus(id).priceString!!
        settleUntil { price() == placed }
        TripRider.searchAddress(edit, edit.binding.root, R.id.rpvTo, "Arbat") { point, lat ->
            (edit.editTripViewModel.presenter.currentTripCopy()?.routeEx?.getOrNull(point)?.pointData?.location?.latitude) == lat
        }
        settleUntil { title(R.id.rpvTo) == "Arbat street, 10" }
        // The edited route is priced again.
        settleUntil { price() != placed }
        ((edit.binding.footerPanel as FooterPanelBinding).primaryActionButton as View).callOnClick()
        settleUntil { rider.orderStatus(id).routeEx.lastOrNull()?.pointData?.title == "Arbat street, 10" }
        assertEquals(listOf("Tverskaya street, 1", "Arbat street, 10"), rider.orderStatus(id).routeEx.map { it?.pointData?.title })
        assertEquals(rider.orderStatus(id).priceString, price())
    }
}
