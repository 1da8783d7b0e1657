package com.priravik.priravik.feature.payments.panel

import android.app.Activity
import android.content.Intent
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /** An order's edit screen with its payment methods panel open, once the methods have come. */
    private fun openPanel(): Pair<EditTripActivity, PaymentMethodsPanel> {
        val id = rider.placeOrder()
        val intent = Intent(rider.app, EditTripActivity::class.java).putExtra("extraTripId", id).putExtra("extraMode", "editTrip")
        val edit = Robolectric.buildActivity(EditTripActivity::class.java, intent).setup().get()
        settleUntil { edit.editTripViewModel.presenter.currentOrder != null }

        // The button's own view takes its clicks (OrderActionButtonView.setOnClickListener).
        edit.binding.pointViews.paymentMethodButton.binding.root.performClick()
        settleUntil { edit.supportFragmentManager.findFragmentByTag("payment_methods") != null }
        val panel = edit.supportFragmentManager.findFragmentByTag("payment_methods") as PaymentMethodsPanel
        settleUntil { !panel.adapter?.items.isNullOrEmpty() }
        return edit to panel
    }

    private fun tap(panel: PaymentMethodsPanel, method: PaymentMethodDto) {
        val list = panel.binding.rvPayments
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(panel.adapter!!.items!!.indexOf(method))!!.itemView.performClick()
    }

    @Test
    fun listsTheRidersMethodsAndThePickedOneBecomesTheOrdersPayment() {
        val (edit, panel) = openPanel()
        // The sheet opens expanded, 200 ms after it is laid out (HideRunnable 9).
        settleUntil { panel.bottomSheetBehavior?.state == 3 }
        assertEquals(3, panel.bottomSheetBehavior?.state)
        val methods = panel.adapter!!.items!!.filterNotNull()
        // The rider's methods, then the add-card row the backend's ALLOW_CARDS_BINDING offers.
        assertEquals(listOf("cash", "wallet", "LocalAddCard"), methods.map { it.type })

        // A method other than the order's own, so that the choice shows on the order.
        val before = (edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus).paymentType
        val picked: PaymentMethodDto = methods.first { it.type != before }
        tap(panel, picked)
        settleUntil { (edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus?)?.paymentType == picked.type }
        val trip = edit.editTripViewModel.presenter.tripStore.trip.value as OrderStatus
        assertEquals(picked.type, trip.paymentType)
        assertEquals(picked.id, trip.account)
        // The edit screen's method button shows the chosen method.
        val shown = edit.binding.pointViews.paymentMethodButton.binding.text
        settleUntil { shown.text.toString() == picked.name }
        assertEquals(picked.name, shown.text.toString())
    }

    /**
     * A card the backend asks the CPF for (the account's CheckCpfRequired, the rider has none): its tap opens the CPF
     * screen; the CPF confirmed there, the methods come again and the card asks for it no more.
     */
    @Test
    fun aCardNeedingTheCpfOpensTheCpfScreen() {
        rider.bindCard("4111111111111111")
        val (edit, panel) = openPanel()
        val card = panel.adapter!!.items!!.filterNotNull().first { it.type == "card" }
        assertTrue(card.needsConfirmation)
        tap(panel, card)
        settle()
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(CPFActivity::class.java.name, request.intent.component!!.className)
        val cpf = Robolectric.buildActivity(CPFActivity::class.java, request.intent).setup().get()
        settle()
        cpf.binding.helper.setText("529.982.247-25")
        cpf.binding.cache.setText("05.03.1990")
        cpf.binding.apiKey.clickSection(0)
        settleUntil { cpf.isFinishing }
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(cpf).resultIntent)
        settleUntil { panel.adapter!!.items!!.filterNotNull().first { it.type == "card" }.needsConfirmation == false }
    }
}
