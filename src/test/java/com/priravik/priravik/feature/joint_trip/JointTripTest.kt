package com.priravik.priravik.feature.joint_trip

import android.view.View
import androidx.fragment.app.DialogFragment
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ResultsJointTripFragment
import unnamed.SearchJointTripFragment
import unnamed.RoutePointParcel

/**
 * Joint trips from the order panel's route (Moscow to Kazan, typed in the address search; the points carry their
 * cities): the search screen lists the trips the backend offers
 * for the route's cities, and a trip chosen opens its info screen, which shows the trip the backend has under that id
 * and draws its route on the map (the renderer stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class JointTripTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 20_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun searchedTripOpensWithItsInfo() {
        val app = RuntimeEnvironment.getApplication()
        // The order panel's route, typed in the address search; its joint-trips button hands the points on with their
        // cities (OrderPanelCoroutine4 3).
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        val panel = { main.supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.primaryNavigationFragment as? OrderPanelFragment }
        settleUntil { panel() != null }
        for ((card, text) in listOf(R.id.rpvFrom to "Tverskaya 15", R.id.rpvTo to "Kazan airport")) {
            TripRider.searchAddress(main, panel()!!.requireView(), card, text) { point, lat ->
                panel()!!.orderViewModel.orderFlow?.currentDraft()?.routePoints?.getOrNull(point)?.getLatitude() == lat
            }
        }
        // The button counts the backend's trips for the route's cities (KasproViewModel.paymentCard); with some found it
        // opens their results.
        val button = panel()!!.binding.bSearchJointTrips
        settleUntil { button.tripsCount == 3 && !(button.viewHolder.fourth as View).isShown }
        assertEquals(3, button.tripsCount)
        (button.viewHolder.first as View).performClick()
        settle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(true, intent.getBooleanExtra("extraShowSearchResults", false))
        assertEquals(listOf(1, 2), intent.getParcelableArrayListExtra<RoutePointParcel>("extraPoints")!!.map { it.point?.pointData?.cityId })
        val search = Robolectric.buildActivity(JointTripActivity::class.java, intent).setup().get()
        settle()
        val results = search.supportFragmentManager.findFragmentById(R.id.fragment_container) as ResultsJointTripFragment
        settleUntil(30) { results.binding.recycler.childCount > 0 }
        val found = results.viewModel.tripsState.value!!
        assertEquals(3, found.size)
        assertEquals(listOf("Moscow", "Kazan"), found[0].points!!.map { it.title })
        // A row's texts stand one under another (item_joint_trip): its date, its route's points, its price.
        val row = results.binding.recycler.getChildAt(0)
        fun y(view: Int) = IntArray(2).also { row.findViewById<View>(view).getLocationOnScreen(it) }[1]
        assertTrue(y(R.id.date) < y(R.id.pointsContainer) && y(R.id.pointsContainer) < y(R.id.priceTitle))

        // The chosen trip's row stays selected for a moment (TicketViewModel.loadTicket), then its info screen opens.
        results.binding.recycler.getChildAt(0).performClick()
        settle()
        assertEquals(found[0].id, (results.binding.recycler.adapter as unnamed.RouteAdapter).selectedId)
        settle(java.time.Duration.ofMillis(600))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(JointTripInfoActivity::class.java.name, opened.component!!.className)
        assertEquals(found[0].id, opened.getLongExtra("extraJointTripId", -1L))

        val info = Robolectric.buildActivity(JointTripInfoActivity::class.java, opened).setup().get()
        settleUntil(30) { info.binding.tvPrice.text.isNotEmpty() }
        assertEquals(found[0].priceDetails?.value, info.binding.tvPrice.text.toString())
        // The load's end (SideEffectSuspendLambda 3) took the placeholder away.
        assertEquals(View.GONE, info.binding.loadingView.visibility)
        // Its route's two cities are drawn on the map once its style has loaded.
        settleUntil(10) { info.map?.isReady() == true && info.lastRoutePoints.size == 2 }
        val style = info.map!!.style
        assertNotNull(style.getImage("JOINT_TRIP_POINT_0"))
        assertNotNull(style.getImage("JOINT_TRIP_POINT_1"))

        // The results' regular-order button (MultiTaskHandler 8's else) opens the app's order link with the route's
        // points in the search's place (FragmentAction 2).
        (results.binding.actionButton as com.priravik.feature.widget.TextAccentButton).clickSection(0)
        settle()
        val order = shadowOf(search).nextStartedActivity
        assertEquals("order", order.data!!.host)
        val points = com.google.gson.JsonParser.parseString(order.getStringExtra("points")).asJsonArray
        assertEquals(listOf(1, 2), points.map { it.asJsonObject.get("CityId").asInt })
        assertEquals(true, search.isFinishing)
    }

    @Test
    fun searchRowsOpenTheAddressSearchAndTheTimePicker() {
        val controller = Robolectric.buildActivity(JointTripActivity::class.java).setup()
        val screen = controller.get()
        settle()
        val search = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as SearchJointTripFragment
        // The to row asks the address search for the second point (SortTripsActionHandler 0).
        (search.binding.toView as View).performClick()
        val toSearch = shadowOf(screen).nextStartedActivity
        assertEquals(1, toSearch.getIntExtra("extraPointIndex", -1))
        // Its answer sets the point (CallbackDispatcher5 13); a from point in the same city asks for another point.
        fun answer(request: android.content.Intent, point: Int, city: Int = 2) = shadowOf(screen).receiveResult(request, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("address", unnamed.ParcelableRouteAddress(unnamed.Address(title = "Kazan", cityId = city))).putExtra("point", point))
        answer(toSearch, 1)
        settle()
        assertEquals(2, search.viewModel.routePoints.value?.get(1)?.pointData?.cityId)
        (search.binding.fromView as View).performClick()
        answer(shadowOf(screen).nextStartedActivity, 0)
        settle()
        assertEquals(screen.getString(R.string.SelectAnotherPointForSharedTrip), search.viewModel.message.value)
        // The date row opens the time picker (SortTripsActionHandler 1); its OK sets the search's date.
        (search.binding.dateView as View).performClick()
        val picker = { search.parentFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as DialogFragment? }
        settleUntil { picker()?.dialog != null }
        picker()!!.requireDialog().findViewById<View>(R.id.bPositive).performClick()
        settle()
        assertNotNull(search.viewModel.timeFilter.value?.first)

        // With a from point in another city, Find (TripStatusViewModel.search) shows the backend's trips between them.
        (search.binding.fromView as View).performClick()
        answer(shadowOf(screen).nextStartedActivity, 0, 1)
        settle()
        (search.binding.searchButton as com.priravik.feature.widget.TextAccentButton).clickSection(0)
        settle()
        val results = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as ResultsJointTripFragment
        settleUntil(30) { results.viewModel.tripsState.value != null }
        assertEquals(3, results.viewModel.tripsState.value!!.size)
        // The form opened with no route stayed: the shared search is on (the backend's SHARED_ONBOARDING_INFO).
        assertFalse(screen.isFinishing)
        // Turned, the screen keeps its results: its start is not handled again.
        controller.recreate()
        settle()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is ResultsJointTripFragment)
    }

    @Test
    fun driverPhotoKeepsItsToolbarBelowTheStatusBar() {
        // The driver photo's viewer (JointTripClickListener 3) moves its toolbar under the status bar's inset (ActionHandler 17).
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), com.priravik.priravik.feature.photo.ViewPhotoActivity::class.java)
        val photo = Robolectric.buildActivity(com.priravik.priravik.feature.photo.ViewPhotoActivity::class.java, intent.putExtra("extra_title", "Driver")).setup().get()
        val toolbar = photo.binding.fourth
        val insets = androidx.core.view.WindowInsetsCompat.Builder()
            .setInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars(), androidx.core.graphics.Insets.of(0, 42, 0, 0)).build()
        androidx.core.view.ViewCompat.dispatchApplyWindowInsets(toolbar, insets)
        assertEquals(42, (toolbar.layoutParams as android.view.ViewGroup.MarginLayoutParams).topMargin)
    }

    @Test
    fun aDriversPlateKeepsItsNumberThroughAParcel() {
        val plate = unnamed.Plate("https://plates.example/a123bc.png", null).apply { number = "A123BC" }
        val parcel = android.os.Parcel.obtain()
        plate.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals("A123BC", unnamed.Plate.CREATOR.createFromParcel(parcel).number)
        parcel.recycle()
    }
}
