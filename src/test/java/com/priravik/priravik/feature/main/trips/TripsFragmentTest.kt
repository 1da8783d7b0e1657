package com.priravik.priravik.feature.main.trips

import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.main.MainActivityV2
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
import com.priravik.priravik.feature.trip.TripActivity

/** The trips tab of the main screen lists the rider's past trips as the backend has them (GetArchivedOrders); a tapped one opens. */
@RunWith(RobolectricTestRunner::class)
class TripsFragmentTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // A short dispatch step: the order is done within about a second.
        rider = TripRider(RuntimeEnvironment.getApplication(), 250)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun tripsTabListsThePastTrip() {
        val id = rider.placeOrder()
        Thread.sleep(1500)
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settle()
        TripRider.click(main.findViewById(R.id.navigation_trips))
        var list: RecyclerView? = null
        TripRider.settleUntil(30) {
            list = main.findViewById<RecyclerView>(R.id.trips)
            (list?.adapter?.itemCount ?: 0) > 0 && list!!.childCount > 0
        }
        assertNotNull("the trips tab shows its list", list)
        assertTrue(list!!.isShown)
        // The finished order's row: its status and its price as the backend computed it.
        val price = rider.orderStatus(id).priceString!!
        val row = list!!.getChildAt(0)
        assertNotNull(TripRider.findText(row, "Trip finished"))
        val detail = row.findViewById<android.widget.TextView>(android.R.id.text2).text.toString()
        assertTrue(detail, detail.startsWith(price))

        // A tap on the row opens that trip on the trip screen.
        row.performClick()
        TripRider.settleUntil(10) { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TripActivity::class.java.name, opened.component?.className)
        assertEquals(id, opened.getLongExtra("ride_id", -1L))

        // A pull to refresh reloads through the trips' loader (TripsCallback 1): the past trip comes back.
        val swipe = main.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.tripsRefresh)
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        swipe.isRefreshing = true
        (listener.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        TripRider.settleUntil(10) { !swipe.isRefreshing }
        assertTrue(!swipe.isRefreshing && list!!.adapter!!.itemCount > 0)

        // Reopened, the tab sets its new view up once (one init: the list's animator stays) and lists the trip again.
        TripRider.click(main.findViewById(R.id.navigation_favorites))
        TripRider.settle()
        TripRider.click(main.findViewById(R.id.navigation_trips))
        TripRider.settleUntil(10) { main.findViewById<RecyclerView>(R.id.trips)?.childCount ?: 0 > 0 }
        val again = main.findViewById<RecyclerView>(R.id.trips)
        assertTrue(again !== list && again.isShown && again.adapter!!.itemCount > 0)
        assertNotNull(again.itemAnimator)
    }

    @Test
    fun noTripsShowsTheEmptyStateWithItsAnimation() {
        // A signed-in rider with no trips: the list's refresh layout goes, the empty state shows and plays its animation
        // (UiUpdateConsumer's trips branch, TripsFragment.showEmptyAnimation).
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settle()
        TripRider.click(main.findViewById(R.id.navigation_trips))
        val empty = { main.findViewById<android.view.View>(R.id.emptyLayout) }
        val animation = { empty()?.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.icon) }
        TripRider.settleUntil(30) { empty()?.isShown == true && animation()?.composition != null }
        // The bundled animation was played in it (a one-shot: it may have ended by now).
        assertTrue(animation()!!.isShown && animation()!!.composition != null)
        assertTrue(!main.findViewById<android.view.View>(R.id.tripsRefresh).isShown)
        // Its text suits a signed-in rider (it asks for no sign-in).
        assertEquals("Your rides will show here", empty()!!.findViewById<android.widget.TextView>(R.id.emptyText).text.toString())
    }
}
