package com.priravik.priravik.feature.tariffs.extended_car_tariffs

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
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

/**
 * The extended car tariffs as the order panel opens them: a destination that comes back from the address search
 * asking for the extended tariff choice (the "extended_tariff_selection" flag the address selection puts on an
 * intercity route, AddressSelectionViewModel.returnResult) opens the screen through the panel's tariff launcher; it
 * lists the car group's tariffs from the backend replacement, and the tariff picked there becomes the order's.
 */
@RunWith(RobolectricTestRunner::class)
class ExtendedCarTariffsActivityTest {
    private lateinit var rider: TripRider
    private lateinit var activity: MainActivityV2
    private lateinit var panel: OrderPanelFragment

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
    }

    @After
    fun stop() = rider.close()

    @Test
    fun anIntercityDestinationOpensTheCarTariffsAndThePickedOneIsOrdered() {
        address(R.id.rpvFrom, "Tverskaya 15", false)
        address(R.id.rpvTo, "Sheremetyevo", true)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ExtendedCarTariffsActivity::class.java.name, opened?.component?.className)

        val tariffs = Robolectric.buildActivity(ExtendedCarTariffsActivity::class.java, opened).setup().get()
        val rows = tariffs.findViewById<RecyclerView>(R.id.tariff_list)
        TripRider.settleUntil { rows.adapter?.itemCount == 3 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        val titles = (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("Economy", "Comfort", "Business"), titles)

        // The order's Economy comes preselected: its card unpicks it, Comfort's picks Comfort, then the select button.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TripRider.settle()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TripRider.settle()
        tariffs.findViewById<android.view.View>(R.id.bSelect).performClick()
        assertTrue(tariffs.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tariffs).resultCode)
        val picked = shadowOf(tariffs).resultIntent.getIntegerArrayListExtra("selectedTariffs")!!
        assertEquals(listOf(2), picked)
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(tariffs).resultIntent)
        TripRider.settleUntil { panel.orderViewModel.orderFlow?.currentDraft()?.tariffs?.map { it.classId } == listOf(2) }
        assertEquals(listOf(2), panel.orderViewModel.orderFlow!!.currentDraft().tariffs!!.map { it.classId })
    }

    /** A route point's card opens the address search; [text]'s first place tapped comes back to the panel ([intercity]: flagged so). */
    private fun address(card: Int, text: String, intercity: Boolean) {
        panel.requireView().findViewById<ViewGroup>(card).getChildAt(0).performClick()
        TripRider.settle()
        val opened = shadowOf(activity).nextStartedActivity
        val search = Robolectric.buildActivity(AddressSearchActivity::class.java, opened).setup().get()
        search.binding.searchInput.requestFocus()
        search.binding.searchInput.setText(text)
        val rows = search.binding.addressesList
        TripRider.settleUntil { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val answer = shadowOf(search).resultIntent
        if (intercity) answer.putExtra("extended_tariff_selection", "")
        shadowOf(activity).receiveResult(opened, shadowOf(search).resultCode, answer)
        TripRider.settle()
    }

    private fun panel(): OrderPanelFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment
}
