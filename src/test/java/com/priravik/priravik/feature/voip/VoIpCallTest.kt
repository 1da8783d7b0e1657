package com.priravik.priravik.feature.voip

import android.Manifest
import android.app.KeyguardManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pyaterochka.client.R
import androidx.transition.TransitionManager
import com.priravik.priravik.feature.trip.TripRider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.Account
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The driver's VoIP call to a rider on a trip: the main socket brings the rider's SIP account, the SIP server
 * (the pjsua2 stand-in) rings it, the call service shows the call screen, the rider answers and hangs up.
 */
@RunWith(RobolectricTestRunner::class)
class VoIpCallTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        // Bound services run as on a device (created and bound in process), as the call's three bindings need.
        System.setProperty("robolectric.bindRealServices", "true")
        rider = TripRider(RuntimeEnvironment.getApplication(), 4000)
        // The device is online when the rider signs in: the main socket opens then.
        val connectivity = rider.app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        rider.signIn()
    }

    @After
    fun stop() {
        System.clearProperty("robolectric.bindRealServices")
        rider.close()
    }

    @Test
    fun driversCallRingsIsAnsweredAndHungUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (activity, controller) = ring()
        val agent = rider.component.telemetryCollectorProvider.get()
        val service = controller.get()
        settleUntil { activity.binding.thirdLazy.visibility == View.VISIBLE && agent.serviceConnection.service?.state == 5 }
        assertEquals(View.VISIBLE, activity.binding.thirdLazy.visibility)
        assertEquals(View.GONE, activity.binding.secondLazy.visibility)
        // The ringing holds the audio focus.
        assertTrue(unnamed.AudioFocusHolder.focusState.value.focusRequest != null)

        // A tap on the answer slider connects the call: the in-call buttons and the timer show.
        tap(activity.binding.primaryButton)
        // The layout change runs as a delayed transition, which keeps the ringing buttons drawn until its fade ends.
        settleUntil {
            TransitionManager.endTransitions(activity.binding.sixthLazy)
            activity.binding.secondLazy.visibility == View.VISIBLE && activity.binding.thirdLazy.visibility == View.GONE && agent.serviceConnection.service?.state == 6
        }
        assertEquals(View.VISIBLE, activity.binding.firstLazy.visibility)
        assertEquals(View.GONE, activity.binding.thirdLazy.visibility)
        assertEquals(6, agent.serviceConnection.service?.state)

        // Hanging up closes the screen and ends the call service.
        activity.binding.switchView.performClick()
        settleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The first commit's teardown (DispatchRunnable 18) gave the audio focus up.
        assertEquals(null, unnamed.AudioFocusHolder.focusState.value.focusRequest)
        assertEquals(3, agent.serviceConnection.service?.state)
        controller.destroy()
    }

    /** Without the microphone the call screen explains why (DispatchLambda's dialog, kind 19); its Cancel closes the screen. */
    @Test
    fun withoutTheMicrophoneTheCallScreenAsksForItAndCancelClosesIt() {
        val (activity, controller) = ring()
        settleUntil { activity.supportFragmentManager.findFragmentByTag("MIC_RATIONALE_DIALOG") != null }
        val shown = (activity.supportFragmentManager.findFragmentByTag("MIC_RATIONALE_DIALOG") as DialogFragment).dialog!!
        val views = generateSequence(listOf(shown.window!!.decorView)) { level -> level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map(g::getChildAt) }.ifEmpty { null } }.flatten().toList()
        assertTrue(views.any { it is TextView && it.text.toString() == activity.getString(R.string.voip_mic_permission) })
        views.filterIsInstance<Button>().first { it.text.toString() == activity.getString(R.string.Cancel) }.performClick()
        settleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        controller.destroy()
    }

    /** A call from another host than the registrar (127.0.0.1, backend-data.json), whose address holds its text, doesn't ring. */
    @Test
    fun aCallFromAnotherHostThanTheRegistrarDoesNotRing() {
        rider.placeOrder()
        val agent = rider.component.telemetryCollectorProvider.get()
        settleUntil { agent.serviceConnection.service?.state == 3 }
        Account.invite("127.0.0.10:5060", "sip:driver@127.0.0.10")
        TripRider.settle(Duration.ofSeconds(2))
        assertTrue(shadowOf(rider.app).allStartedServices.none { it.component?.className == VoIpCallService::class.java.name })
    }

    /** The rider's order, the driver's SIP account and his call: the call service rings and opens the call screen. */
    private fun ring(): Pair<VoIpCallActivity, org.robolectric.android.controller.ServiceController<VoIpCallService>> {
        val app = RuntimeEnvironment.getApplication()
        // The phone is locked when the driver calls (the call screen asks to lift the lock).
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        rider.placeOrder()

        // The signed-in rider's main socket (opened by the map screen's controller since the app's start) brings the
        // rider's SIP account from the backend replacement ("sip"/"set"): the VoIP service registers it.
        val agent = rider.component.telemetryCollectorProvider.get()
        settleUntil { agent.serviceConnection.service?.state == 3 }
        assertEquals(3, agent.serviceConnection.service?.state)

        // The SIP server rings the registered account; the call service starts.
        Account.invite("127.0.0.1:5060", "sip:driver@127.0.0.1")
        settleUntil { shadowOf(app).allStartedServices.any { it.component?.className == VoIpCallService::class.java.name } }
        val start = shadowOf(app).allStartedServices.last { it.component?.className == VoIpCallService::class.java.name }
        val controller = Robolectric.buildService(VoIpCallService::class.java, start).create().startCommand(0, 1)

        // The app's start made the call channel important enough, so the call rings as a heads-up notification; the
        // phone being locked, the system launches its full-screen intent: the call screen opens, ringing.
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        settleUntil { shadowOf(manager).allNotifications.any { it.category == android.app.Notification.CATEGORY_CALL } }
        shadowOf(manager).allNotifications.first { it.category == android.app.Notification.CATEGORY_CALL }.fullScreenIntent.send()
        settleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == VoIpCallActivity::class.java.name }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VoIpCallActivity::class.java.name, opened?.component?.className)
        val activity = Robolectric.buildActivity(VoIpCallActivity::class.java, opened).setup().get()
        return activity to controller
    }

    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /** Runs the app in short steps (the call screen's 7 s connect timeout stays far) until [done], at most 60 s (a loaded machine). */
    private fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) TripRider.settle(Duration.ofMillis(100))
    }
}
