package com.priravik.priravik.feature.delivery

import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.query

/**
 * The delivery options panel on the main screen, built by its own builder (ByPlace.query, as the order service
 * screen's delivery step builds it) and shown as that step shows it: the note typed and saved reaches the order
 * draft the panel feeds (OrderFlowViewModel.setDescription: the delivery's note), and Save closes the panel.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryOptionsPanelTest {
    private lateinit var rider: TripRider
    private lateinit var activity: MainActivityV2

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { orderPanel() != null }
    }

    @After
    fun stop() = rider.close()

    /** Job 5 (delivery): the panel opens (its view model gets the builder's arguments), and its saved note is the draft's delivery note. */
    @Test
    fun theSavedNoteReachesTheOrderDraft() {
        val host = orderPanel()!!
        val panel = DeliveryOptionsPanel.query(null, "Tverskaya 15", emptyList(), null)
        host.childFragmentManager.beginTransaction().add(panel, "delivery").commitAllowingStateLoss()
        TripRider.settleUntil { panel.view != null }

        panel.binding.input.setText("Leave at the door")
        panel.binding.button.clickSection(0)
        TripRider.settle()

        val draft = host.orderViewModel.orderFlow!!.currentDraft()
        assertEquals("Leave at the door", draft.deliveryInfo?.text)
        assertFalse("the panel stays open", panel.isAdded)
    }

    private fun orderPanel(): OrderPanelFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment
}
