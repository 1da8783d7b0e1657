package com.priravik.priravik.feature.payments.panel

import android.content.Intent
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.OrderStatus
import unnamed.PaymentMethodDto
import unnamed.presenter

/**
 * The payment method choice for an order (the edit screen's payment button opens the payment methods panel):
 * the rider's methods come from the backend replacement, and the one picked becomes the order's payment and shows on
 * the edit screen's method button.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsPanelTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun listsTheRidersMethodsAndThePickedOneBecomesTheOrdersPayment() {
        val id = rider.placeOrder()
        val intent = Intent(rider.app, EditTripActivity::class.java).putExtra("extraTripId", id).putExtra("extraMode", "editTrip")
        val edit = Robolectric.buildActivity(EditTripActivity::class.java, intent).setup().get()
        settleUntil { edit.editTripViewModel.presenter.currentOrder != null }

        // The button's own view takes its clicks (OrderActionButtonView.setOnClickListener).
        edit.binding.pointViews.paymentMethodButton.binding.root.performClick()
        settleUntil { edit.supportFragmentManager.findFragmentByTag("payment_methods") != null }
        val panel = edit.supportFragmentManager.findFragmentByTag("payment_methods") as PaymentMethodsPanel
        settleUntil { !panel.adapter?.items.isNullOrEmpty() }
        // The sheet opens expanded, 200 ms after it is laid out (HideRunnable 9).
        settleUntil { panel.bottomSheetBehavior?.state == 3 }
        assertEquals(3, panel.bottomSheetBehavior?.state)
        val methods = panel.adapter!!.items!!.filterNotNull()
        // The rider's methods, then the add-card row the backend's ALLOW_CARDS_BINDING offers.
        assertEquals(listOf("cash", "wallet", "LocalAddCard"), methods.map { it.type })

        // A method other than the order's own, so that the choice shows on the order.
        val before = (edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus).paymentType
        val picked: PaymentMethodDto = methods.first { it.type != before }
        val list = panel.binding.rvPayments
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(panel.adapter!!.items!!.indexOf(picked))!!.itemView.performClick()
        settleUntil { (edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus?)?.paymentType == picked.type }
        val trip = edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus
        assertEquals(picked.type, trip.paymentType)
        assertEquals(picked.id, trip.account)
        // The edit screen's method button shows the chosen method.
        val shown = edit.binding.pointViews.paymentMethodButton.binding.text
        settleUntil { shown.text.toString() == picked.name }
        assertEquals(picked.name, shown.text.toString())
    }
}
