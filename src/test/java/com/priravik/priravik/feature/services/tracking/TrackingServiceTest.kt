package com.priravik.priravik.feature.services.tracking

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The trip screen of an open order starts the tracking service, whose notification follows the order until it is done. */
@RunWith(RobolectricTestRunner::class)
class TrackingServiceTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 4000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun followsTheOpenOrderAndStopsWhenItIsDone() {
        val app = RuntimeEnvironment.getApplication()
        // The device is online (the service shows "no connection" otherwise).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // Online, the main socket brings the rider's SIP account: the app starts and binds its VoIP service, which doesn't run here.
        val voip = android.content.Intent(app, com.priravik.voiplib.VoIpService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(voip, voip.component, android.os.Binder())
        val id = rider.placeOrder()
        // The placed order joins the stored trips as the order flow stores it.
        runBlocking { rider.component.orderCoordinatorProvider.get().fetchOrderStatus(id, false, false) }
        Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(id)).setup()
        val tracking = { shadowOf(app).allStartedServices.lastOrNull { it.component != voip.component } }
        TripRider.settleUntil(20) { tracking() != null }
        val started = tracking()
        assertEquals(TrackingService::class.java.name, started?.component?.className)

        val service = Robolectric.buildService(TrackingService::class.java, started).create().startCommand(0, 1).get()
        // Offline, the notification says so (registerNetwork's NetworkStateCallback: the network lost); back online, it follows the order.
        repeat(50) { if (service.connectivityJob == null) TripRider.settle() }
        TripRider.settle()
        val network = connectivity.activeNetwork
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        val noInternet = app.getString(com.pyaterochka.client.R.string.NoInternetConnection)
        val ticker = { shadowOf(service).lastForegroundNotification?.tickerText?.toString().orEmpty() }
        // The notice comes at once on the service's IO scope; an order update the backend here still answers may replace it
        // soon after, so it is looked for as it shows.
        val deadline = System.currentTimeMillis() + 15_000
        var polls = 0
        while (!ticker().startsWith(noInternet) && System.currentTimeMillis() < deadline) {
            Thread.sleep(2)
            if (++polls % 100 == 0) org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
        assertTrue(ticker(), ticker().startsWith(noInternet))
        shadowOf(connectivity).setNetworkCapabilities(network, online)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, online) }
        val texts = ArrayList<String>()
        var alerting = false
        TripRider.settleUntil(60) {
            if (service.waitingAlertJob?.isActive == true) alerting = true
            val ticker = shadowOf(service).lastForegroundNotification?.tickerText?.toString().orEmpty()
            if (ticker.isNotEmpty() && ticker != texts.lastOrNull()) texts.add(ticker)
            shadowOf(service).isStoppedBySelf
        }
        // The notification showed the order's states as the backend moved it on, then the service stopped itself.
        // (on a busy machine the order may have left "Looking for a car" before the service starts)
        assertTrue(texts.toString(), texts.size >= 2)
        assertTrue(texts.toString(), texts.any { it.contains("In ride") })
        // Found, the driver's car stands under the state (the order's CarInfoShort).
        assertTrue(texts.toString(), texts.any { it == "Driver found, on the way " + rider.orderStatus(id).carInfoShort })
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(service.started)
        // While the driver waited, the waiting tick ran its repeated alert (MultiStateSuspendLambda 20); it ends with the wait.
        assertTrue(alerting)
        assertFalse(service.waitingAlertJob?.isActive == true)
        // While the driver waited, the waiting sound asked for the audio focus (SoundPlayer.play: TripSuspendTask 5).
        assertNotNull(shadowOf(app.getSystemService(android.media.AudioManager::class.java)).lastAudioFocusRequest)
        // Once the driver no longer waits, the waiting sound is stopped (SoundPlayer.stop: MultiCaseContinuation 11).
        val sound = rider.component.soundManagerProvider.get()
        TripRider.settleUntil(10) { sound.currentSound == null }
        assertNull(sound.currentSound)
    }
}
