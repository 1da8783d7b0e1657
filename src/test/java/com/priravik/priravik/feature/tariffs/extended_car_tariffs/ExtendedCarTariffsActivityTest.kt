package com.priravik.priravik.feature.tariffs.extended_car_tariffs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import unnamed.SearchItem
import unnamed.SearchResultsAdapter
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
 * The extended car tariffs as the order panel opens them: with the new design search (NEW_DESIGN_SEARCH_ADDRESS) the
 * route card opens the text address search, and with OPEN_NEW_TARIFF_CHOOSER_AFTER_ADD_SECOND_ADDRESS on, a route
 * longer than INTERCITY_ROUTE_MIN_LENGTH (Moscow to Kazan) comes back flagged "extended_tariff_selection"
 * (AddressSelectionViewModel.returnResult), which opens the screen through the panel's tariff launcher; it lists the
 * car group's tariffs from the backend replacement, and the tariff picked there becomes the order's.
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
        // The server's settings for this user, as the app's config source holds them.
        rider.component.userConfigSourceProvider.get().putAll(mapOf(
            "NEW_DESIGN_SEARCH_ADDRESS" to true, "OPEN_NEW_TARIFF_CHOOSER_AFTER_ADD_SECOND_ADDRESS" to 1))
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
        TripRider.settleUntil { panel.orderViewModel.orderFlow?.currentDraft()?.tariffs?.isNotEmpty() == true }
    }

    @After
    fun stop() = rider.close()

    @Test
    fun anIntercityDestinationOpensTheCarTariffsAndThePickedOneIsOrdered() {
        panel.requireView().findViewById<ViewGroup>(R.id.rpvFrom).getChildAt(0).performClick()
        TripRider.settle()
        val searchIntent = shadowOf(activity).nextStartedActivity
        // The route card opens the search with the first commit's route bundle (TypefaceCompatBase.buildRouteBundle).
        assertEquals(unnamed.AddressSource.Search, androidx.core.os.BundleCompat.getParcelable(searchIntent.extras!!, "extraSource", unnamed.AddressSource::class.java))
        assertEquals(0, searchIntent.getIntExtra("extraPointIndex", -1))
        val search = Robolectric.buildActivity(AddressTextSearchActivity::class.java, searchIntent).setup().get()
        pick(search, R.id.start_address, "Tverskaya 15")
        pick(search, R.id.end_address, "Kazan airport")
        assertTrue(search.isFinishing)
        shadowOf(activity).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        TripRider.settle()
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
        tariffs.findViewById<View>(R.id.bSelect).performClick()
        assertTrue(tariffs.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tariffs).resultCode)
        val picked = shadowOf(tariffs).resultIntent.getIntegerArrayListExtra("selectedTariffs")!!
        assertEquals(listOf(2), picked)
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(tariffs).resultIntent)
        TripRider.settleUntil { panel.orderViewModel.orderFlow?.currentDraft()?.tariffs?.map { it.classId } == listOf(2) }
        assertEquals(listOf(2), panel.orderViewModel.orderFlow!!.currentDraft().tariffs!!.map { it.classId })
    }

    /** [text] typed into the search screen's [field]; the first place found is tapped. */
    private fun pick(search: AddressTextSearchActivity, field: Int, text: String) {
        search.findViewById<ViewGroup>(field).findViewById<EditText>(R.id.search_bar).setText(text)
        val rows = search.findViewById<RecyclerView>(R.id.search_results)
        val found = { (rows.adapter as SearchResultsAdapter).items.indexOfFirst { (it as? SearchItem)?.title?.contains(text.substringBefore(' ')) == true } }
        TripRider.settleUntil { found() >= 0 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(found())!!.itemView.performClick()
        TripRider.settle()
    }

    private fun panel(): OrderPanelFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment
}
