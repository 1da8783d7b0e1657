package com.priravik.priravik.feature.order

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priravik.priravik.feature.order.price_details.PriceDetailsPanel
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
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
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import unnamed.MapLine
import unnamed.OrderMapFragment
import unnamed.OrderPanelState

/**
 * A signed-in rider on the main screen's order panel. Each route point's card opens the address search, where
 * the typed text's places (the backend's SearchPoi) show and the tapped one comes back to the panel; the tariff
 * groups come from the backend replacement (GetTariffs), whose default tariff the draft takes.
 */
@RunWith(RobolectricTestRunner::class)
class OrderFromPanelTest {
    private lateinit var rider: TripRider
    private lateinit var activity: MainActivityV2
    private lateinit var panel: OrderPanelFragment

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn(named = true)
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
    }

    @After
    fun stop() {
        timber.log.Timber.uprootAll()
        rider.close()
    }

    /** Job 3: the picked addresses show on the route cards, the backend's price for the route and tariff on the order button, and a new destination reprices it. */
    @Test
    fun twoAddressesShowTheBackendsPriceForTheRoute() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Arbat")
        val near = price()
        address(R.id.rpvTo, "Profsoyuznaya")
        TripRider.settleUntil { price() != near }
        val far = price()
        assertTrue("$near / $far", near.matches(PRICE) && far.matches(PRICE))
        assertTrue("$near / $far", far.substringBefore(' ').toInt() > near.substringBefore(' ').toInt())
        // The destination card shows the route's time and distance (the calculation's Time and OrderDistance, OrderPanelObserver 11).
        val remaining = panel.binding.rpvTo.findViewById<TextView>(R.id.tvRemainingTrip)
        TripRider.settleUntil { remaining.isShown }
        assertTrue(remaining.text.toString(), remaining.text.matches(Regex("\\d+ min, \\d+\\.\\d km left")))
        // The route cards show the picked addresses.
        val points = panel.orderViewModel.orderFlow!!.currentDraft().routePoints
        TripRider.settleUntil { title(R.id.rpvTo) == points[1]!!.addressText() }
        assertEquals(points[0]!!.addressText(), title(R.id.rpvFrom))
        assertEquals(points[1]!!.addressText(), title(R.id.rpvTo))
    }

    /** Job 10: the panel's map (OrderPanelTask 0) draws the two stops and the backend's route between them. */
    @Test
    fun thePanelsMapDrawsTheBackendsRoute() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        price()
        val map = panel.childFragmentManager.findFragmentById(R.id.flMapContainer) as OrderMapFragment
        val lines = { (map.mapController?.solidLineUpdater?.target as Map<*, *>?)?.values?.firstOrNull() as MapLine? }
        TripRider.settleUntil { lines() != null }
        val points = panel.orderViewModel.orderFlow!!.currentDraft().routePoints.map { LatLng(it!!.getLatitude()!!, it.getLongitude()!!) }
        val route = lines()!!.points
        assertEquals(points.first().latitude, route.first().latitude, 1e-4)
        assertEquals(points.last().longitude, route.last().longitude, 1e-4)
        assertEquals(2, (map.mapController!!.markerUpdater.target as Map<*, *>).size)
        // The camera fits the route within the padded map (OrderMapActions 10).
        val center = org.maplibre.android.geometry.LatLngBounds.fromLatLngs(route + points).center
        TripRider.settleUntil { Math.abs(map.mapController!!.map.cameraPosition.target!!.latitude - center.latitude) < 1e-4 }
        assertEquals(center.longitude, map.mapController!!.map.cameraPosition.target!!.longitude, 1e-4)
    }

    /** Job 3: the panel's map, its view made anew (as on a return from the back stack), shows again. */
    @Test
    fun thePanelsMapShowsAgainWhenItsViewIsMadeAnew() {
        val map = panel.childFragmentManager.findFragmentById(R.id.flMapContainer) as OrderMapFragment
        panel.childFragmentManager.beginTransaction().detach(map).commitNow()
        panel.childFragmentManager.beginTransaction().attach(map).commitNow()
        TripRider.settle()
        assertNotNull(map.view)
    }

    /** Job 3 (price details): the price section of the order button opens the backend's line items of that price. */
    @Test
    fun thePriceOpensItsLineItems() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        price()
        TripRider.settleUntil { panel.orderViewModel.priceDetails.value != null }
        // The button's price section.
        panel.binding.bOrder.clickSection(0)
        TripRider.settle()
        val sheet = panel.childFragmentManager.findFragmentByTag("price_details") as PriceDetailsPanel?
        assertNotNull("no price details", sheet)
        val rows = sheet!!.requireDialog().findViewById<RecyclerView>(R.id.rvDetails)
        TripRider.settleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        val first = rows.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup
        assertEquals("Base fare", (first.getChildAt(0) as TextView).text.toString())
        assertEquals(3, rows.adapter!!.itemCount)
    }

    /** Job 1: with a route priced, the order button sends the order (PlaceAnOrder) and the trip opens for it. */
    @Test
    fun theOrderButtonPlacesTheOrderAndOpensItsTrip() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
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

    /**
     * Job 11 (address on the map): the pick-up card's address screen shows the map, which picks nothing as it opens;
     * moved by the rider, its marker's place comes from the backend (the lookup by coordinates), and confirming it makes it the pick-up.
     */
    @Test
    fun theMapsMarkerGivesThePickUp() {
        panel.requireView().findViewById<ViewGroup>(R.id.rpvFrom).getChildAt(0).performClick()
        TripRider.settle()
        val opened = shadowOf(activity).nextStartedActivity
        val search = Robolectric.buildActivity(AddressSearchActivity::class.java, opened).setup().get()
        TripRider.settleUntil { search.mapController != null }
        // Opened, the screen's own camera (the city's centre) picks nothing before the rider chooses.
        TripRider.settle()
        assertEquals(null, search.pendingAddress)
        search.binding.contentHolder.actionButton.performClick()
        assertTrue(!search.isFinishing)
        // The rider drags the map: the drag leaves the search line, and the camera stops over the place.
        search.hideSearchCard()
        search.mapController!!.map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(55.7626, 37.6061)))
        val title = search.binding.contentHolder.root.findViewById<TextView>(R.id.addressTitle)
        TripRider.settleUntil { title.text.toString() == "Tverskaya street, 15" }
        assertEquals("Tverskaya street, 15", title.text.toString())
        search.binding.contentHolder.actionButton.performClick()
        assertTrue(search.isFinishing)
        shadowOf(activity).receiveResult(opened, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        TripRider.settleUntil { title(R.id.rpvFrom) == "Tverskaya street, 15" }
        assertEquals(55.7626, panel.orderViewModel.orderFlow!!.currentDraft().routePoints[0]!!.getLatitude()!!, 0.001)
    }

    /**
     * Job 10: a tap on the panel's map moves the camera there under the pin (first-commit OrderSuspendTask 12, the
     * centre marker's step): the camera's stop gives the map's model its new centre, and the label under the pin the
     * backend's address there (its lookup by coordinates).
     */
    @Test
    fun aTapOnThePanelsMapMovesItsCentreThere() {
        val map = panel.childFragmentManager.findFragmentById(R.id.flMapContainer) as OrderMapFragment
        TripRider.settleUntil { map.mapController != null }
        val mapView = map.mapFragment.requireView()
        val camera = map.mapController!!.map
        camera.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(55.755, 37.61), 12.0))
        val tap = camera.projection.toScreenLocation(LatLng(55.7626, 37.6061))
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, tap.x, tap.y, 0))
        }
        TripRider.settleUntil(5) { Math.abs(map.orderMapViewModel.stateFlow.value.latitude - 55.7626) < 0.001 }
        assertEquals(37.6061, map.orderMapViewModel.stateFlow.value.longitude, 0.001)
        // The camera's stop put the pin back to rest and cleared the panel's map-moving state (OrderMapActions 11).
        assertEquals(false, panel.orderViewModel.mapMoving.value)
        // The tap's address labels the pin; the location search the tap cancelled (searchJob) labels nothing after it.
        TripRider.settleUntil(5) { map.orderMapViewModel.addressLabelFlow.value == OrderPanelState.HintState("Tverskaya street, 15") }
        TripRider.settle(java.time.Duration.ofSeconds(20))
        assertEquals(OrderPanelState.HintState("Tverskaya street, 15"), map.orderMapViewModel.addressLabelFlow.value)
    }

    /**
     * Job 12: the tariff button opens the tariffs of the draft's group (first-commit TariffsViewModel2.createTariffSelection,
     * OrderPanelObserver 26); a card tapped there becomes the draft's tariff, and the price on the order button follows it.
     */
    @Test
    fun theTariffButtonChoosesAnotherTariffAndThePriceFollows() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        val economy = price()
        assertEquals(listOf(1, 2, 3), pickTariff(1))
        TripRider.settleUntil { price() != economy }
        assertEquals(listOf(2), panel.orderViewModel.orderFlow!!.currentDraft().tariffs!!.map { it.classId })
        assertTrue("$economy / ${price()}", price().substringBefore(' ').toInt() > economy.substringBefore(' ').toInt())
    }

    /** Job 12, tariff categories (SHOW_NEW_TARIFF_CATEGORIES): the panel lists the backend's tariff groups with the draft's group's tariffs (first-commit TariffsViewModel.refreshTariffs). */
    @Test
    fun theCategoriesModeListsTheTariffGroups() {
        rider.component.userConfigSourceProvider.get()["SHOW_NEW_TARIFF_CATEGORIES"] = true
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        val categories = { panel()!!.newCategoriesAdapter.itemCount }
        TripRider.settleUntil(10) { categories() > 0 }
        assertTrue(categories() > 0)
        assertTrue(panel()!!.tariffAdapter.itemCount > 0)
        // A tap on another row selects its tariff; the list redraws the selection in place (DiffCallbacks 16's payloads).
        val rows = panel()!!.requireView().findViewById<RecyclerView>(R.id.rvNewTariffs)
        TripRider.settleUntil(10) { rows.childCount > 1 }
        val background = { row: Int -> shadowOf(rows.getChildAt(row).background).createdFromResId }
        val other = (0 until rows.childCount).first { background(it) != R.drawable.new_tariff_selected_background }
        rows.getChildAt(other).performClick()
        TripRider.settleUntil(10) { background(other) == R.drawable.new_tariff_selected_background }
        assertEquals(R.drawable.new_tariff_selected_background, background(other))
    }

    /** A typed query longer than the limit (MAX_QUERY_ADDRESS_LENGTH, 40 by default) shows the long-query tooltip. */
    @Test
    fun aLongQueryShowsTheTooltip() {
        rider.component.userConfigSourceProvider.get()["ENABLE_TOOLTIP_LONG_QUERY_ADDRESS"] = true
        panel.requireView().findViewById<ViewGroup>(R.id.rpvFrom).getChildAt(0).performClick()
        TripRider.settle()
        val search = Robolectric.buildActivity(AddressSearchActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        search.binding.searchInput.requestFocus()
        search.binding.searchInput.setText("Tverskaya street 15, the entrance from the courtyard, by the bookshop")
        TripRider.settleUntil(5) { search.binding.cardView.isShown }
        assertTrue(search.binding.cardView.isShown)
    }

    /** Job 10, new design: the label under the map's pin draws the map's address label (first-commit ScreenStateCollector 1, OrderPanelStateLambda 1): without a location, not found, shown. */
    @Test
    fun theFromPointLabelShowsTheAddressLabel() {
        rider.component.userConfigSourceProvider.get()["NEW_DESIGN_ORDER_SCREEN"] = true
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        val map = panel()!!.childFragmentManager.findFragmentById(R.id.flMapContainer) as OrderMapFragment
        TripRider.settleUntil { map.binding.fromPointLabelContent.isShown }
        assertEquals(activity.getString(R.string.UserLocationNotFoundLabel), map.binding.fromPointLabelSubtitle.text.toString())
    }

    /** Job 10: the empty destination card's tap is the destination card's own (ActionHandler 3), which opens its search. */
    @Test
    fun theEmptyDestinationCardOpensTheDestinationsSearch() {
        panel.requireView().findViewById<ViewGroup>(R.id.rpvEmpty).performClick()
        TripRider.settle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AddressSearchActivity::class.java.name, opened.component?.className)
        assertEquals(1, opened.getIntExtra("extraPointIndex", -1))
    }

    /**
     * Job 10, the pick-up from where the rider is: the map's location search (first-commit LocationFetchCoroutine) goes
     * through AddressLookupCollector 0, which looks the fix up at the backend and makes its place the first point.
     */
    @Test
    fun theRidersPlaceBecomesThePickUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7626; longitude = 37.6061; accuracy = 5f; time = System.currentTimeMillis() })
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
        TripRider.settleUntil { title(R.id.rpvFrom) == "Tverskaya street, 15" }
        assertEquals(55.7626, panel.orderViewModel.orderFlow!!.currentDraft().routePoints[0]!!.getLatitude()!!, 0.001)
    }

    /**
     * Job 14 (delivery from the panel): a tapped category holding a delivery (klikit) tariff starts the delivery on the
     * backend (OrderPanelSuspendLambda through QuickAddressesViewModel.submitAddress), and the destination's search opens.
     * The list's owner is MultiTaskHandler kind 2, which tracks the pick first.
     */
    @Test
    fun aDeliveryCategoryStartsTheDeliveryAndAsksItsDestination() {
        val group = com.google.gson.Gson().fromJson("{\"Tariffs\":[{\"MarketPlaceMeta\":{\"MarketVersion\":\"klikit\"}}]}", unnamed.TariffCategory::class.java)
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        kotlinx.coroutines.runBlocking { panel.newTariffsAdapter!!.owner.notifyItemChanged(group) }
        TripRider.settle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AddressSearchActivity::class.java.name, opened?.component?.className)
        assertEquals(unnamed.AddressSource.DELIVERY_DESTINATION, androidx.core.content.IntentCompat.getParcelableExtra(opened, "extraSource", unnamed.AddressSource::class.java))
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().any { it.msg?.contains("tariffSelected") == true })
    }

    /**
     * Job 12 (options): after a tariff change (Business, then Comfort) the details button opens the options screen on the
     * draft's tariff's options, each once (Comfort's three in the backend's tariffServices, paired with the earlier
     * tariff's by their Key); the one ticked there is priced once, goes onto the draft as the screen closes, shows alone
     * ticked when the screen opens again, and the order button's price and the placed order both carry it.
     */
    @Test
    fun aTickedOptionIsPricedAndGoesIntoTheOrder() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        price()
        pickTariff(2, "Business")
        pickTariff(1, "Comfort")
        val (opened, options) = openOptions()
        val screen = options.get()
        val rows = screen.binding.optionsContainer
        val button = screen.binding.primary as com.priravik.feature.widget.PriceTextAccentButton
        TripRider.settleUntil { !button.priceTitleView.text.isNullOrEmpty() }
        val fare = button.priceTitleView.text.toString().substringBefore(' ').toInt()
        assertEquals(3, rows.childCount)
        rows.getChildAt(0).findViewById<android.widget.CheckBox>(R.id.option_check).isChecked = true
        TripRider.settleUntil { button.priceTitleView.text.toString() == "${fare + 100} RUB" }
        assertEquals("${fare + 100} RUB", button.priceTitleView.text.toString())
        options.pause()
        screen.onBackPressedDispatcher.onBackPressed()
        shadowOf(activity).receiveResult(opened, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        TripRider.settleUntil { price() == "${fare + 100} RUB" }
        assertEquals(listOf(11), panel.orderViewModel.orderFlow!!.currentDraft().services!!.filter { it.selection == true }.map { it.id })
        val again = openOptions().second.get().binding.optionsContainer
        assertEquals(listOf(true, false, false), (0 until 3).map { again.getChildAt(it).findViewById<android.widget.CheckBox>(R.id.option_check).isChecked })

        panel.binding.bOrder.clickSection(1)
        TripRider.settleUntil { panel.orderViewModel.placedOrder.value != null }
        assertEquals("${fare + 100} RUB", rider.orderStatus(panel.orderViewModel.placedOrder.value!!).priceString)
    }

    /**
     * Job 10 (meet point): a pick-up at a place with meet points (the backend's data for the railway station) shows its chip
     * with them as the hint (first-commit CreateOrderViewModel.updateRoute); a tap opens the meet points panel (its
     * meetPointsPanel) on the place's meet points, the one tapped there becomes the chip's text (its setMeetPoint); reopened,
     * a point typed there and saved replaces it, and the placed order's pick-up carries that.
     */
    @Test
    fun thePickUpsMeetPointGoesIntoTheOrder() {
        address(R.id.rpvFrom, "Komsomolskaya")
        address(R.id.rpvTo, "Arbat")
        val chip = panel.binding.rpvFrom.binding.cComment as com.google.android.material.chip.Chip
        TripRider.settleUntil { chip.isShown }
        assertEquals("Main entrance, Suburban trains exit", chip.text.toString())
        chip.performClick()
        val sheet = { panel.childFragmentManager.findFragmentByTag("MeetPointsPanel") as MeetPointsPanel? }
        TripRider.settleUntil { sheet()?.view != null }
        // The panel lists the place's meet points (MapPointViewModel's load, MeetPointsPanelHandler's list); the tapped one is taken.
        val list = sheet()!!.binding.root.findViewById<RecyclerView>(R.id.meetPointsList)
        TripRider.settleUntil { list.childCount == 2 }
        assertEquals(listOf("Main entrance", "Suburban trains exit"), (0 until 2).map { (list.getChildAt(it) as TextView).text.toString() })
        // opening the panel picks nothing, so the chip and the draft's pick-up comment stay as they were.
        assertEquals("Main entrance, Suburban trains exit" to null, chip.text.toString() to panel.orderViewModel.orderFlow!!.currentDraft().routePoints[0]!!.toAddress().comment)
        list.getChildAt(1).performClick()
        TripRider.settleUntil { chip.text.toString() == "Suburban trains exit" }
        assertEquals("Suburban trains exit", chip.text.toString())
        // Reopened, a point typed there and saved with the Save button is taken instead.
        val first = sheet()
        chip.performClick()
        TripRider.settleUntil { sheet()?.takeIf { it !== first }?.view != null }
        sheet()!!.binding.etMessage.setText("Gate 3")
        sheet()!!.binding.bSave.clickSection(0)
        TripRider.settleUntil { chip.text.toString() == "Gate 3" }

        price()
        panel.binding.bOrder.clickSection(1)
        TripRider.settleUntil { panel.orderViewModel.placedOrder.value != null }
        assertEquals("Gate 3", rider.orderStatus(panel.orderViewModel.placedOrder.value!!).routeEx[0]!!.pointData!!.comment)
    }

    /**
     * a new rider, whose Hello requires the name for an order (the backend's ProfileRequiredFields while the
     * profile lacks them), taps Order: the required profile opens (OrderPanelObserver 16); filled and saved, the order goes
     * on and its trip opens, and the backend's next Hello asks for nothing.
     */
    @Test
    fun aNewRidersOrderAsksTheRequiredProfileFirst() {
        rider.signIn("79001234598")
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        price()
        panel.binding.bOrder.clickSection(1)
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(RequiredProfileActivity::class.java.name, opened.component?.className)
        val profile = Robolectric.buildActivity(RequiredProfileActivity::class.java, opened).setup().get()
        val rows = profile.findViewById<RecyclerView>(R.id.rvItems)
        TripRider.settleUntil { rows.childCount == 2 }
        // The form's edits apply to the profile the screen loads (DataSourceRepository 23): a rider types after it came.
        val component = (profile.application as unnamed.ComponentHolder).getComponent() as unnamed.AppComponent
        TripRider.settleUntil { component.profileSourceA.get().resultFlow.value != null }
        rows.getChildAt(0).findViewById<android.widget.EditText>(R.id.etField).setText("Anna")
        rows.getChildAt(1).findViewById<android.widget.EditText>(R.id.etField).setText("Petrova")
        profile.findViewById<com.priravik.feature.widget.TextAccentButton>(R.id.bContinue).clickSection(0)
        TripRider.settleUntil { profile.isFinishing }
        shadowOf(activity).receiveResult(opened, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TripActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        val hello = com.priravik.priravik.RiderSession.post(rider.server.url() + "Services/Public.svc/Hello?reason=start&authKey=" + rider.authKey)
        assertTrue(hello, hello.contains("\"ProfileRequiredFields\":[]"))
    }

    /**
     * Job 14 (a courier order from the panel): the backend's courier tariff (its Delivery group, a category of the panel),
     * ordered with no sender's contact, goes through the service screen's check (OrderFlowViewModel.verifyDeliveryInfo):
     * no order is placed, and the panel asks for the sender's data.
     */
    @Test
    fun aCourierOrderWithoutItsSenderIsNotPlaced() {
        rider.component.userConfigSourceProvider.get()["SHOW_NEW_TARIFF_CATEGORIES"] = true
        activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settleUntil { panel() != null }
        panel = panel()!!
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        val economy = price()
        val categories = panel.requireView().findViewById<RecyclerView>(R.id.rvNewCategories)
        TripRider.settleUntil { TripRider.findText(categories, "Delivery") != null }
        TripRider.click(TripRider.findText(categories, "Delivery")!!)
        TripRider.settleUntil { panel.orderViewModel.orderFlow!!.currentDraft().tariffs?.firstOrNull()?.isCourier() == true && price() != economy }
        panel.binding.bOrder.clickSection(1)
        val ask = activity.getString(R.string.PleaseSelectSenderData)
        // The snackbar stays 2.75 s: the clock moves a second a round, so it does not time out unseen.
        val deadline = System.currentTimeMillis() + 20_000
        while (TripRider.findText(activity.window.decorView, ask) == null && System.currentTimeMillis() < deadline) TripRider.settle(java.time.Duration.ofSeconds(1))
        assertNotNull(TripRider.findText(activity.window.decorView, ask))
        assertEquals(null, panel.orderViewModel.placedOrder.value)
    }

    /** With the pick-up alone no price stands: the order button places no order and opens no trip. */
    @Test
    fun withoutADestinationTheOrderButtonOrdersNothing() {
        address(R.id.rpvFrom, "Tverskaya 15")
        TripRider.settle()
        panel.binding.bOrder.clickSection(1)
        TripRider.settleUntil(3) { false }
        assertTrue(panel.binding.bOrder.priceTitleText.isNullOrEmpty())
        assertEquals(null, panel.orderViewModel.placedOrder.value)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    /** Back on the order tab with the route filled asks first (MainActivityCallback 0 and 2); Yes closes the app. */
    @Test
    fun backWithAFilledRouteAsksBeforeClosing() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Arbat")
        activity.onBackPressedDispatcher.onBackPressed()
        TripRider.settle()
        assertTrue(!activity.isFinishing)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ACTIVITY_DIALOG_TAG") as androidx.fragment.app.DialogFragment
        TripRider.click(TripRider.findText(dialog.dialog!!.window!!.decorView, activity.getString(R.string.Yes))!!)
        TripRider.settle()
        assertTrue(activity.isFinishing)
    }

    /** Picks the [card]th tariff on the tariff button's panel (the draft's group's tariffs), or the one titled [title]; the tariffs it listed. */
    private fun pickTariff(card: Int, title: String? = null): List<Int> {
        val sheet = { panel.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as TariffsPanel? }
        TripRider.settleUntil { sheet() == null }
        // The button's own view takes its clicks (OrderActionButtonView.setOnClickListener).
        panel.binding.bTariff.binding.root.performClick()
        TripRider.settleUntil { (sheet()?.categoryAdapter?.itemCount ?: 0) > card && sheet()!!.binding.categories.childCount > card }
        val listed = sheet()!!.categoryAdapter!!.currentList.map { it as unnamed.TariffItem }
        val card = if (title == null) card else listed.indexOfFirst { it.title == title }
        // By adapter position: the list's child views need not stand in the adapter's order.
        TripRider.settleUntil { sheet()!!.binding.categories.findViewHolderForAdapterPosition(card) != null }
        sheet()!!.binding.categories.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        // The order button shows the picked tariff once the draft holds it.
        TripRider.settleUntil { panel.orderViewModel.orderFlow!!.currentDraft().tariffIds() == listOf(listed[card].id) && TripRider.findText(panel.binding.bOrder, listed[card].title!!) != null }
        return listed.map { it.id }
    }

    /** The options screen the details button opens, once its rows are in. */
    private fun openOptions(): Pair<android.content.Intent, org.robolectric.android.controller.ActivityController<AdditionalOptionsActivity>> {
        panel.binding.bNewDetails.binding.root.performClick()
        // The panel starts the screen from a coroutine (OrderPanelCoroutine4): its intent is taken once it is there.
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AdditionalOptionsActivity::class.java.name, opened.component?.className)
        val options = Robolectric.buildActivity(AdditionalOptionsActivity::class.java, opened).setup()
        TripRider.settleUntil { options.get().viewModel.optionsInflated }
        return opened to options
    }

    private fun address(card: Int, text: String) = TripRider.searchAddress(activity, panel.requireView(), card, text) { point, lat ->
        panel.orderViewModel.orderFlow?.currentDraft()?.routePoints?.getOrNull(point)?.getLatitude() == lat
    }

    private fun title(card: Int): String =
        panel.requireView().findViewById<com.priravik.feature.widget.RoutePointView>(card).binding.tvButtonTitle.let { it as TextView }.text.toString()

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
