/*
 * Follows one order from placement to the driver-waiting alert. The test polls the backend through
 * TripRider until the order waits, fires the app's own pending intent and builds the activity it
 * started. It then checks the driver text, the photo Coil loaded, and the ClientGoOut flag before
 * and after the confirm tap.
 */
package com.priravik.priravik.feature.confirm_driver

import android.app.PendingIntent
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AndroidUtils

/** The driver waits: the alert the tracking service opens shows him, and "I'm already out" tells him through the backend. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDriverActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 10_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun waitingDriverIsToldTheRiderComesOut() {
        val id = rider.placeOrder()
        // Waits until the backend reports DRIVER_WAIT, so the alert opens for an order whose
        // driver is waiting.
        settleUntil(30) { rider.orderStatus(id).statusCode == "DRIVER_WAIT" }
        val app = RuntimeEnvironment.getApplication()
        // The alert comes over the lock screen and asks to dismiss it.
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        // confirmDriverPendingIntent is an extension declared inside AndroidUtils, hence the with
        // block. The !! fails the test if no intent comes back.
        val alert: PendingIntent = with(AndroidUtils) { app.confirmDriverPendingIntent(id.toString()) }!!
        alert.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ConfirmDriverActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ConfirmDriverActivity::class.java, opened).setup().get()
        settleUntil(5) { screen.binding.tvDriverInfo.text.isNotEmpty() }
        val driver = rider.orderJson(id).get("Driver").asString
        assertTrue(screen.binding.tvDriverInfo.text.toString(), screen.binding.tvDriverInfo.text.startsWith(driver))
        // ClientGoOut is false before the tap, so the true value read afterwards comes from the
        // confirm button.
        assertFalse(rider.orderJson(id).get("ClientGoOut").asBoolean)
        // The driver's photo is the order's (DriverPhoto): the screen loads it from there and shows it.
        val photo = rider.orderJson(id).getAsJsonObject("DriverPhoto").get("Source").asString
        settleUntil(5) { coil.util.CoilUtils.result(screen.binding.ivDriverPhoto) != null }
        val loaded = coil.util.CoilUtils.result(screen.binding.ivDriverPhoto)!!
        // The loaded request's data is the order's DriverPhoto Source string itself. The result
        // must also be a SuccessResult, not an error result.
        assertEquals(photo, loaded.request.data)
        assertTrue(loaded is coil.request.SuccessResult)
        assertEquals(android.view.View.VISIBLE, screen.binding.ivDriverPhoto.visibility)

        screen.binding.bConfirm.clickSection(0)
        settleUntil(5) { screen.isFinishing }
        assertTrue(rider.orderJson(id).get("ClientGoOut").asBoolean)
        assertTrue(screen.isFinishing)
    }
}
