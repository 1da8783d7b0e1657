package com.priravik.priravik.feature.order

import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The order panel's payment button (bNewPayment, OrderPanelObserver 3 -> OrderPanelCoroutine4 mode 2): for a
 * signed-in rider it opens the payment methods panel with the rider's methods from the backend replacement, and
 * the method picked becomes the panel's shown payment.
 */
@RunWith(RobolectricTestRunner::class)
class OrderPanelButtonsTest {
    private lateinit var rider: TripRider
    private lateinit var panel: OrderPanelFragment

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
        val activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel(activity) != null }
        panel = panel(activity)!!
    }

    @After
    fun stop() = rider.close()

    @Test
    fun thePaymentButtonOpensThePaymentMethodsAndThePickedOneShows() {
        TripRider.settleUntil { panel.orderViewModel.preOrderAvailable.value == true }
        // The button's own view takes its clicks (OrderActionButtonView.setOnClickListener).
        panel.binding.bNewPayment.binding.root.performClick()
        TripRider.settleUntil { panel.childFragmentManager.findFragmentByTag("payment_methods") != null }
        val methods = panel.childFragmentManager.findFragmentByTag("payment_methods") as PaymentMethodsPanel
        TripRider.settleUntil { !methods.adapter?.items.isNullOrEmpty() }
        val items = methods.adapter!!.items!!.filterNotNull()
        // The rider's methods, then the add-card row the backend's ALLOW_CARDS_BINDING offers.
        assertEquals(listOf("cash", "wallet", "LocalAddCard"), items.map { it.type })

        val list = methods.binding.rvPayments
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(methods.adapter!!.items!!.indexOf(items[1]))!!.itemView.performClick()
        TripRider.settleUntil { panel.orderViewModel.orderItem.value != null }
        assertEquals("Wallet", panel.orderViewModel.orderItem.value!!.name)
    }

    private fun panel(activity: MainActivityV2): OrderPanelFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment
}
