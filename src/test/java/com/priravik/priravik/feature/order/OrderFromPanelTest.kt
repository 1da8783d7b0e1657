package com.priravik.priravik.feature.order

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Address
import unnamed.GeoLocation
import unnamed.ParcelableRouteAddress
import unnamed.ResultLauncherLambda

/**
 * A signed-in rider on the main screen's order panel. The addresses come back from the address search as the
 * panel's route results; the tariff groups come from the backend replacement (GetTariffs), whose default tariff
 * the draft takes.
 */
@RunWith(RobolectricTestRunner::class)
class OrderFromPanelTest {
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

    /** Job 3: the backend's price for the route and tariff shows on the order button, and a new destination reprices it. */
    @Test
    fun twoAddressesShowTheBackendsPriceForTheRoute() {
        address(0, 55.7573, 37.6134)
        address(1, 55.7520, 37.5929)
        val near = price()
        address(1, 55.7000, 37.5300)
        TripRider.settleUntil { price() != near }
        val far = price()
        assertTrue("$near / $far", near.matches(PRICE) && far.matches(PRICE))
        assertTrue("$near / $far", far.substringBefore(' ').toInt() > near.substringBefore(' ').toInt())
    }

    /** Job 1: with a route priced, the order button sends the order (PlaceAnOrder) and the trip opens for it. */
    @Test
    fun theOrderButtonPlacesTheOrderAndOpensItsTrip() {
        address(0, 55.7573, 37.6134)
        address(1, 55.7000, 37.5300)
        val price = price()

        // The button's order section (its label).
        panel.binding.bOrder.clickSection(1)
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val trip = shadowOf(activity).nextStartedActivity
        assertNotNull("no screen opened", trip)
        assertEquals(TripActivity::class.java.name, trip.component?.className)
        // The backend holds the order with the draft's route, tariff and price.
        val order = rider.orderStatus(trip.getLongExtra("ride_id", -1))
        assertEquals(price, order.priceString)
        assertEquals(listOf(1), order.tariffs)
    }

    /** The address search's result for route point [point], as the panel's route launcher gets it. */
    private fun address(point: Int, lat: Double, lon: Double) {
        val data = Intent().putExtra("point", point)
            .putExtra("address", ParcelableRouteAddress(Address(location = GeoLocation(lat, lon))))
        ResultLauncherLambda(panel, 0).onActivityResult(ActivityResult(Activity.RESULT_OK, data))
        TripRider.settleUntil(5) { panel.orderViewModel.orderFlow?.currentDraft()?.routePoints?.getOrNull(point)?.getLatitude() == lat }
    }

    /** The price on the order button, once one shows. */
    private fun price(): String {
        TripRider.settleUntil { !panel.binding.bOrder.priceTitleText.isNullOrEmpty() }
        return panel.binding.bOrder.priceTitleText.toString()
    }

    private fun panel(): OrderPanelFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment

    private companion object {
        val PRICE = Regex("\\d+ RUB")
    }
}
