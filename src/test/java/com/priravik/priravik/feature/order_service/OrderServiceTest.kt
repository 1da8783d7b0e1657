package com.priravik.priravik.feature.order_service

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.utils.applinks.AppLinkActivity
import com.priravik.feature.widget.RoutePointView
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.trip.TripRider
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import com.priravik.priravik.feature.trip.TripActivity
import org.robolectric.RuntimeEnvironment
import unnamed.NavigationEventHandler
import unnamed.OrderFlowViewModel
import unnamed.TariffItem
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel

/**
 * The order service screen on the main screen: the signed-in rider's session step (NavigationEventHandler 3's
 * handleMainActivity, no trips shown) makes it the order tab's screen; its route points' cards search the backend's
 * places (AddressSearchActivity), and its order button sends the order (PlaceAnOrder) to the backend replacement and opens its trip.
 */
@RunWith(RobolectricTestRunner::class)
class OrderServiceTest {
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

    /**
     * Job 1 (the service screen): two addresses searched on it show on its route card with the backend's price for
     * them, and its order button sends the order to the backend and opens its trip screen.
     */
    @Test
    fun theServiceScreenSendsTheOrderForItsRoute() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        TripRider.settleUntil { draft().tariffs?.isNotEmpty() == true }
        // The cards show the pick-up and the route's destination, the order button the backend's price for the route.
        val destination = draft().routePoints[1]!!.addressText()
        TripRider.settleUntil { title(R.id.rpvTo) == destination }
        assertEquals(destination, title(R.id.rpvTo))
        assertEquals(draft().routePoints[0]!!.addressText(), title(R.id.rpvFrom))
        val button = screen.binding.footerPanel.priceButton
        TripRider.settleUntil { !button.priceTitleText.isNullOrEmpty() }
        val price = button.priceTitleText.toString()
        // The order section reads "Order"; the rental terms show only where the first commit's code asks for them.
        assertNotNull(TripRider.findText(button, "Order"))
        assertEquals(android.view.View.GONE, screen.binding.footerPanel.tvRentCarAgreement.visibility)

        // The order button's order section: the order goes to the backend and its trip opens.
        screen.binding.footerPanel.priceButton.clickSection(1)
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val trip = shadowOf(activity).nextStartedActivity
        assertEquals(TripActivity::class.java.name, trip?.component?.className)
        val order = rider.orderStatus(trip.getLongExtra("ride_id", -1))
        // The trip screen shows no "null" for the order's unset payment.
        val tripScreen = Robolectric.buildActivity(TripActivity::class.java, trip).setup().get()
        TripRider.settle()
        assertNull(TripRider.findText(tripScreen.window.decorView, "null"))
        assertEquals(listOf(1), order.tariffs)
        assertEquals(2, order.routeEx.size)
        assertEquals(order.priceString, price)
    }

    /**
     * Job 12 on the service screen: the options button opens the options screen on the order's tariff's options; the one
     * ticked there comes back to the screen (OrderViewModel.restoreSavedOptions reads the app's cache, where the options
     * screen leaves it), is priced, and goes into the order placed from the screen.
     */
    @Test
    fun aTickedOptionGoesIntoTheServiceScreensOrder() {
        address(R.id.rpvFrom, "Tverskaya 15")
        address(R.id.rpvTo, "Profsoyuznaya")
        val button = screen.binding.footerPanel.priceButton
        TripRider.settleUntil { !button.priceTitleText.isNullOrEmpty() }
        val fare = button.priceTitleText.toString().substringBefore(' ').toInt()
        screen.binding.footerPanel.extraActionButton.callOnClick()
        TripRider.settle()
        val opened = shadowOf(activity).nextStartedActivity
        val options = Robolectric.buildActivity(AdditionalOptionsActivity::class.java, opened).setup()
        val rows = options.get().binding.optionsContainer
        TripRider.settleUntil { rows.childCount == 2 }
        rows.getChildAt(0).findViewById<android.widget.CheckBox>(R.id.option_check).isChecked = true
        options.pause()
        options.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(activity).receiveResult(opened, shadowOf(options.get()).resultCode, shadowOf(options.get()).resultIntent)
        TripRider.settleUntil { button.priceTitleText.toString() == "${fare + 100} RUB" }
        assertEquals("${fare + 100} RUB", button.priceTitleText.toString())
        button.clickSection(1)
        TripRider.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("${fare + 100} RUB", rider.orderStatus(shadowOf(activity).nextStartedActivity.getLongExtra("ride_id", -1)).priceString)
    }

    /**
     * Job 1 (the service screen): where the region blocks ordering, the order button opens the denied-order panel
     * (OrderServiceCoroutine's else branch) with the signed-in rider's call-centre number from the backend; the footer's
     * payment and time buttons open their panel and picker.
     */
    @Test
    fun aBlockedRegionShowsTheDeniedOrderPanel() {
        screen.viewModel.regionBlocked.value = true
        screen.binding.footerPanel.priceButton.clickSection(1)
        TripRider.settleUntil { screen.childFragmentManager.findFragmentByTag("denied_create_order") != null }
        val panel = screen.childFragmentManager.findFragmentByTag("denied_create_order")!!
        assertEquals("+70000000900", panel.requireArguments().getString("call_center_number"))
        // The payment button opens the payment methods panel (OrderServiceCoroutine 3).
        screen.binding.footerPanel.paymentButton.callOnClick()
        TripRider.settleUntil { screen.childFragmentManager.findFragmentByTag("payment_methods") != null }
        assertTrue(screen.childFragmentManager.findFragmentByTag("payment_methods") is com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel)
        // The time button opens the time picker (OrderServiceCoroutine 4); its OK puts the picked time into the order.
        screen.binding.footerPanel.timeButton.callOnClick()
        val picker = { screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as androidx.fragment.app.DialogFragment? }
        TripRider.settleUntil { picker()?.dialog != null }
        picker()!!.requireDialog().findViewById<View>(R.id.bPositive).performClick()
        TripRider.settleUntil { screen.viewModel.scheduledDateTime.value != null }
        assertTrue(screen.viewModel.scheduledDateTime.value != null)
    }

    /**
     * Job 3 (tariffs): a category tapped in the screen's tariff list opens its tariffs panel (showTariffsPanel),
     * whose cards list the category's tariffs from the backend, the draft's own selected; a card's info icon (the
     * signed-in answer's switch, TariffGroupRepository.checkTariff) opens the tariff's description; a tapped card
     * becomes the order's tariff.
     */
    @Test
    fun aCategoryOpensItsTariffsPanel() {
        // The device has a WebView (the card's info icon shows only then).
        shadowOf(activity.packageManager).setSystemFeature("android.software.webview", true)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val list = screen.binding.footerPanel.rvTariffs
        TripRider.settleUntil { (screen.tariffsAdapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        val category = screen.tariffsAdapter!!.categories[0]
        list.getChildAt(0).performClick()
        TripRider.settleUntil { screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") != null }
        val panel = screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as TariffsPanel
        TripRider.settleUntil { (panel.categoryAdapter?.itemCount ?: 0) > 0 && panel.binding.categories.childCount > 0 }
        assertEquals(category.tariffs!!.map { it.classId }, panel.categoryAdapter!!.currentList.map { (it as TariffItem).id })
        val card = panel.binding.categories.getChildAt(0)
        assertEquals(category.tariffs!![0].name, card.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The panel opens on the draft's tariff, the group's first (createTariffsPanel's selectedTariffs).
        assertEquals(listOf(category.tariffs!![0].classId), panel.categoryAdapter!!.currentList.map { it as TariffItem }.filter { it.isSelected }.map { it.id })
        // The info icon opens the tariff's description: the backend's text, with no quote marks around it.
        val info = card.findViewById<View>(R.id.ivInfo)
        assertEquals(View.VISIBLE, info.visibility)
        info.performClick()
        val description = shadowOf(activity).nextStartedActivity
        val page = Robolectric.buildActivity(TariffDescriptionActivity::class.java, description).setup().get()
            .findViewById<WebView>(R.id.tariff_description_content)
        TripRider.settleUntil { shadowOf(page).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains(">Economy: 99 base fare, 12 per km, 4 per minute, minimum 149 RUB<"))
        // A tapped card is the rider's choice: the order's tariff, and the panel closes.
        val second = category.tariffs!![1].classId
        panel.binding.categories.getChildAt(1).performClick()
        TripRider.settleUntil { draft().tariffIds() == listOf(second) && !panel.isAdded }
        assertEquals(listOf(second), draft().tariffIds())
        assertNull(screen.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG"))
    }

    /**
     * Job 2 (app links): an order link (AppLinkActivity hands it to the main screen) selects the order tab and puts the
     * link's route into the order (UriHandlerSuspendLambda, TabSelectLambda, UriOrderHandler.processLink).
     */
    @Test
    fun anOrderLinkPutsItsRouteIntoTheOrder() {
        val link = "priravik://order?startLatitude=55.761&startLongitude=37.609&startAddressName=Tverskaya%2015" +
            "&endLatitude=55.679&endLongitude=37.545&endAddressName=Profsoyuznaya"
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(AppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        TripRider.settleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivityV2::class.java.name, main.component?.className)
        Robolectric.buildActivity(MainActivityV2::class.java, main).setup()
        TripRider.settleUntil { draft().routePoints.getOrNull(1)?.getLatitude() == 55.679 }
        assertEquals(listOf(55.761, 55.679), draft().routePoints.take(2).map { it?.getLatitude() })
        assertEquals("Profsoyuznaya", draft().routePoints[1]!!.addressText())
    }

    private fun title(card: Int): String =
        (screen.requireView().findViewById<RoutePointView>(card).binding.tvButtonTitle as TextView).text.toString()

    private fun address(card: Int, text: String) = TripRider.searchAddress(activity, screen.requireView(), card, text) { point, lat ->
        draft().routePoints.getOrNull(point)?.getLatitude() == lat
    }

    private fun draft() = (screen.viewModel.orderFormInteractor as OrderFlowViewModel).currentDraft()
}
