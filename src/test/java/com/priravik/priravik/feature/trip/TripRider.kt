package com.priravik.priravik.feature.trip

import android.app.Application
import android.content.Intent
import backend.BackendHook
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.priravik.priravik.AppStart
import com.priravik.priravik.feature.main.getMainPresenter
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
import unnamed.Address
import unnamed.AllowHttpFlag
import unnamed.AppComponent
import unnamed.AuthStorage
import unnamed.ComponentHolder
import unnamed.DebugSettings
import unnamed.GeoLocation
import unnamed.OrderData
import unnamed.OrderStatus
import unnamed.RoutePointMapping
import unnamed.User
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * A signed-in rider with an order, as the trip tests need one: the backend replacement on a short dispatch step,
 * a session stored through the app's AuthStorage and opened by the app's Hello (HelloSender.sendUser, as the
 * splash does), an order placed through the app's OrderRepository.makeOrder from an order's own request.
 */
class TripRider(val app: Application, stepMs: Long) {
    val server: BackendServer
    val component: AppComponent

    init {
        // The dispatch step is read when the replacement starts: start one of our own.
        System.setProperty("backend.step.ms", stepMs.toString())
        BackendServer.stop()
        AppStart.installProviders(app)
        server = BackendHook.pointApp(app)
        component = (app as ComponentHolder).getComponent() as AppComponent
    }

    /**
     * Signs in by SMS code against the replacement, stores the session and says Hello with it; a [named] rider has saved
     * the name the backend's data requires for an order first (UpdateProfile), so its Hello asks for no required profile.
     */
    @JvmOverloads fun signIn(phone: String = "79001234567", named: Boolean = false) {
        val key = post("api/v1/auth/sms/request?phone=$phone").get("AuthKey").asString
        authKey = key
        post("api/v1/auth/sms/confirm?phone=$phone&code=${server.codeFor(phone)}&authKey=$key")
        if (named) post("Services/Public.svc/UpdateProfile?authKey=$key", "name=Ivan&surname=Petrov")
        val storage = component.cityDataSourceProvider.get()
        val user = User(phone, 0L, key, "", null, "", false, false)
        storage.saveSession(user)
        val hello = runBlocking { component.orderUpdateHandlerProvider.get().sendUser(user, "start") }
        check(hello is unnamed.Success) { "Hello failed: $hello" }
    }

    /** Places an order from A to B in the default tariff as the order panel sends it (OrderData.toRequest); its id. */
    fun placeOrder(): Long {
        val order = OrderData()
        order.routePoints = mutableListOf(point("Tverskaya street, 1", 55.7573, 37.6134), point("Tverskaya street, 15", 55.7627, 37.606))
        val answer = runBlocking { component.orderRepository.get().makeOrder(order.toRequest(app)) }
        return answer!!.orderId!!
    }

    /** Binds a card with this number to the rider (AddBankCard); its binding id. */
    fun bindCard(number: String): Long = post("Services/Public.svc/AddBankCard?number=$number&AuthKey=$authKey").get("BindingId").asLong

    /** The signed-in rider's session key. */
    var authKey: String = ""

    /** The order as the backend answers GetOrderStatus, raw (fields the app's OrderStatus doesn't read). */
    fun orderJson(orderId: Long): JsonObject {
        val connection = URL(server.url() + "Services/Public.svc/GetOrderStatus?orderId=$orderId&AuthKey=$authKey").openConnection() as HttpURLConnection
        return connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
    }

    /** The trip screen as its openers start it. */
    fun tripIntent(orderId: Long): Intent = Intent(app, TripActivity::class.java).putExtra("ride_id", orderId)

    fun close() {
        DebugSettings.set(AllowHttpFlag, null)
        BackendServer.stop()
        System.clearProperty("backend.step.ms")
    }

    private fun point(title: String, lat: Double, lon: Double) = RoutePointMapping.toOrderField(Address(title = title, location = GeoLocation(lat, lon)))

    private fun post(path: String, body: String = ""): JsonObject {
        val connection = URL(server.url() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
    }

    /** The order as the backend has it now, asked through the app's repository (GetOrderStatus). */
    fun orderStatus(orderId: Long): OrderStatus =
        runBlocking { component.orderRepository.get().sendTripUpdate(orderId, true) } as OrderStatus

    companion object {
        /**
         * A route point's card under [screen] opens the address search (AddressSearchActivity, for that point): [text]
         * typed on its search line lists the backend's places, and the first row tapped comes back to [activity]'s
         * launcher; settles until [pointAt] (the point's index and the answer's latitude) holds.
         */
        fun searchAddress(activity: android.app.Activity, screen: android.view.View, card: Int, text: String, pointAt: (Int, Double?) -> Boolean) {
            screen.findViewById<android.view.ViewGroup>(card).getChildAt(0).performClick()
            settle()
            val opened = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
            org.junit.Assert.assertEquals(com.priravik.priravik.feature.address_search.AddressSearchActivity::class.java.name, opened.component?.className)
            val search = org.robolectric.Robolectric.buildActivity(com.priravik.priravik.feature.address_search.AddressSearchActivity::class.java, opened).setup().get()
            search.binding.searchInput.requestFocus()
            search.binding.searchInput.setText(text)
            val rows = search.binding.addressesList
            settleUntil { rows.findViewHolderForAdapterPosition(1) != null }
            rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            org.junit.Assert.assertTrue(search.isFinishing)
            val answer = org.robolectric.Shadows.shadowOf(search).resultIntent
            org.robolectric.Shadows.shadowOf(activity).receiveResult(opened, org.robolectric.Shadows.shadowOf(search).resultCode, answer)
            val point = opened.getIntExtra("extraPointIndex", -1)
            val lat = answer.getParcelableExtra<unnamed.ParcelableRouteAddress>("address")!!.value.location?.latitude
            settleUntil(5) { pointAt(point, lat) }
        }

        /** The main screen for the signed-in rider, and its order service screen, which the session step makes the order tab's screen. */
        fun openServiceScreen(): Pair<com.priravik.priravik.feature.main.MainActivityV2, com.priravik.priravik.feature.order_service.OrderServiceFragment> {
            val activity = org.robolectric.Robolectric.buildActivity(com.priravik.priravik.feature.main.MainActivityV2::class.java).setup().get()
            settle()
            // The session step, as the main screen's view model runs it once the rider is signed in.
            runBlocking { unnamed.NavigationEventHandler(activity.getMainPresenter(), null, 3).handleMainActivity(activity) }
            val screen = {
                activity.supportFragmentManager.findFragmentById(com.pyaterochka.client.R.id.fragment_container)
                    ?.childFragmentManager?.primaryNavigationFragment as? com.priravik.priravik.feature.order_service.OrderServiceFragment
            }
            settleUntil { screen()?.view != null }
            return activity to screen()!!
        }
        /** Settles the app until [done] holds, at most [seconds] of wall time, the looper's clock moving 20 s a round. */
        fun settleUntil(seconds: Int = 20, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + seconds * 1000L
            while (!done() && System.currentTimeMillis() < deadline) settle(Duration.ofSeconds(20))
        }

        /** The view showing exactly [text] under [root], or null. */
        fun findText(root: android.view.View, text: String): android.view.View? {
            if (root is android.widget.TextView && root.text?.toString() == text && root.isShown) return root
            if (root is android.view.ViewGroup) {
                for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
            }
            return null
        }

        /** Clicks [view], or the nearest of its parents that takes clicks. */
        fun click(view: android.view.View) {
            var v: android.view.View? = view
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? android.view.View
            (v ?: view).performClick()
        }

        /** Runs the main looper (moving its clock on by [advance]) and waits for the app's background work. */
        fun settle(advance: Duration = Duration.ZERO) {
            ShadowLooper.idleMainLooper(advance.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
            for (i in 0 until 5) {
                Thread.sleep(60)
                ShadowLooper.idleMainLooper()
            }
        }
    }
}
