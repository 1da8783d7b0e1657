package com.priravik.priravik.feature.delivery

import androidx.fragment.app.DialogFragment
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.GsonHelper
import unnamed.OrderFlowViewModel
import unnamed.TaxiTariff

/**
 * The delivery options panel from the order service screen: a courier order without its sender's data, ordered on
 * the screen, asks for the delivery data (the order's pre-check, OrderFlowViewModel.verifyDeliveryInfo: the
 * SelectDeliveryData dialog); its Choose opens the panel (OrderServiceSuspendLambda 1, built by ByPlace.query), whose
 * note typed and saved reaches the order draft (OrderFlowViewModel.setDescription: the delivery's note), and Save
 * closes the panel.
 */
@RunWith(RobolectricTestRunner::class)
class DeliveryOptionsPanelTest {
    private lateinit var rider: TripRider
    private lateinit var activity: MainActivityV2
    private lateinit var screen: OrderServiceFragment

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
        val opened = TripRider.openServiceScreen()
        activity = opened.first
        screen = opened.second
    }

    @After
    fun stop() = rider.close()

    /** Job 5 (delivery): the delivery data dialog opens the panel (its view model gets the builder's arguments), and its saved note is the draft's delivery note. */
    @Test
    fun theSavedNoteReachesTheOrderDraft() {
        // A courier tariff picked on the screen (its tariff list's pick).
        val courier = GsonHelper.gson.fromJson("""{"ClassID": 7, "Code": "COURIER_NEW", "Name": "Courier"}""", TaxiTariff::class.java)
        screen.optionsViewModel.selectTariff(courier)
        TripRider.settleUntil { draft().tariffs?.firstOrNull()?.isCourier() == true }

        screen.binding.footerPanel.priceButton.clickSection(1)
        TripRider.settleUntil { screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") != null }
        val dialog = screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as DialogFragment?
        assertNotNull("no delivery data dialog", dialog)
        TripRider.settleUntil { dialog!!.dialog != null }
        val window = dialog!!.requireDialog().window!!.decorView
        assertNotNull(TripRider.findText(window, activity.getString(R.string.PleaseSelectSenderData)))
        TripRider.click(TripRider.findText(window, activity.getString(R.string.Choose))!!)
        TripRider.settleUntil { screen.childFragmentManager.findFragmentByTag("delivery")?.view != null }
        val panel = screen.childFragmentManager.findFragmentByTag("delivery") as DeliveryOptionsPanel

        panel.binding.input.setText("Leave at the door")
        panel.binding.button.clickSection(0)
        TripRider.settle()

        assertEquals("Leave at the door", draft().deliveryInfo?.text)
        assertFalse("the panel stays open", panel.isAdded)
    }

    private fun draft() = (screen.viewModel.orderFormInteractor as OrderFlowViewModel).currentDraft()
}
