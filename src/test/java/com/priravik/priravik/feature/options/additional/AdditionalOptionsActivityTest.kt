package com.priravik.priravik.feature.options.additional

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.trip.TripActivity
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
import org.robolectric.Shadows.shadowOf
import com.priravik.feature.widget.PriceTextAccentButton
import unnamed.PriceInfo
import unnamed.OptionParam
import unnamed.currentOrderCopy
import unnamed.presenter

/**
 * The order's options as the edit screen opens them (its footer): the options of the order's tariff (the backend's) show as rows,
 * a row ticked goes onto the order being edited, and the edit screen takes the edited order back, whose request carries it.
 */
@RunWith(RobolectricTestRunner::class)
class AdditionalOptionsActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun aTickedOptionGoesOntoTheEditedOrder() {
        // The order's tariff (Economy) offers two options in the backend's tariff groups (GetTariffs: Child seat, Pet in a carrier).
        val id = rider.placeOrder()
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup().get()
        settleUntil { trip.binding.fabEdit.visibility == View.VISIBLE }
        trip.binding.fabEdit.performClick()
        val edit = Robolectric.buildActivity(EditTripActivity::class.java, shadowOf(trip).nextStartedActivityForResult.intent).setup().get()
        settleUntil { edit.editTripViewModel.presenter.currentOrder != null }

        edit.binding.footerPanel.agreementText.performClick()
        var request: android.content.Intent? = null
        settleUntil { request = shadowOf(edit).nextStartedActivityForResult?.intent; request != null }
        val options = Robolectric.buildActivity(AdditionalOptionsActivity::class.java, request).setup()
        val screen = options.get()
        val rows = screen.binding.optionsContainer
        settleUntil { rows.childCount == 2 }
        assertEquals(2, rows.childCount)
        // The edited order's price (RoutePriceUpdater: the backend's calculation of its route) stands on the screen's button.
        settleUntil { ((screen.viewModel.priceState.value as? Pair<*, *>)?.first as? PriceInfo)?.title != null }
        assertEquals((screen.viewModel.priceState.value as Pair<*, *>).let { (it.first as PriceInfo).title }, (screen.binding.primary as PriceTextAccentButton).priceTitleView.text.toString())
        checkBox(rows.getChildAt(1))!!.isChecked = true
        options.pause()
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, null)
        // The edited order the screen holds (its trip store), as it would send it.
        settleUntil { edit.editTripViewModel.currentOrderCopy()?.getSelectedOptions().orEmpty().isNotEmpty() }

        val chosen = edit.editTripViewModel.currentOrderCopy()!!.getSelectedOptions().orEmpty()
        assertEquals(listOf(12), chosen.filter { it.selection == true }.map { it.id })
        // The order's request (buildRequest, what the edit screen's save sends) carries the ticked option.
        val sent = edit.editTripViewModel.currentOrderCopy()!!.toRequest(edit).params!!["options"] as List<*>
        assertEquals(listOf("12" to "1"), sent.map { (it as OptionParam).id to it.value })
    }

    private fun checkBox(view: View): CompoundButton? {
        if (view is CompoundButton) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) checkBox(view.getChildAt(i))?.let { return it }
        return null
    }
}
