package com.priravik.feature.inbox.ui

import android.content.Intent
import android.net.Uri
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.utils.applinks.AppLinkActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.InboxBinding

/**
 * The inbox as a notifications link opens it: the rider's messages come from the backend (GetInbox; a finished
 * trip leaves one) and show, a message shown is marked read there, and a tap on one shows its text.
 */
@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 100)
        rider.signIn()
    }

    @After
    fun close() = rider.close()

    @Test
    fun listsNotificationsAndMarksThemRead() {
        val order = rider.placeOrder()
        // The trip runs to its end at the backend, which leaves its receipt in the rider's inbox.
        val deadline = System.currentTimeMillis() + 10_000
        while (rider.orderStatus(order).let { inbox().size() == 0 } && System.currentTimeMillis() < deadline) Thread.sleep(100)

        val app = RuntimeEnvironment.getApplication()
        // The app is running (launched from its icon), then the rider follows a notifications link.
        Robolectric.buildActivity(SplashScreen::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(AppLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=notifications"))).setup()
        TripRider.settle()
        var next = shadowOf(app).nextStartedActivity
        while (next != null && next.component?.className != InboxActivity::class.java.name) next = shadowOf(app).nextStartedActivity
        assertNotNull("the link opens the inbox", next)

        val activity = Robolectric.buildActivity(InboxActivity::class.java, next).setup().get()
        val list = (activity.bindingLazy.value as InboxBinding).recyclerView
        TripRider.settleUntil(10) { TripRider.findText(list, "Trip finished") != null }
        assertNotNull(TripRider.findText(list, "Trip finished"))
        assertEquals(1, activity.notificationsAdapter.items.size)
        assertTrue(activity.notificationsAdapter.items[0].text.startsWith("Trip $order:"))

        // Shown once: the backend has it read.
        TripRider.settleUntil(10) { inbox().get(0).asJsonObject.get("isRead").asBoolean }
        assertTrue(inbox().get(0).asJsonObject.get("isRead").asBoolean)

        // A tap on a message without a link shows its text.
        list.getChildAt(0).performClick()
        TripRider.settleUntil(5) { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(activity.notificationsAdapter.items[0].text,
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    /** Signed out, the inbox shows its sign-in prompt and button; signed in with no messages, its empty layout (InboxActivity.render). */
    @Test
    fun eachStateShowsItsLayout() {
        val key = rider.component.cityDataSourceProvider.get().loadSession().authKey
        rider.component.cityDataSourceProvider.get().saveSession(null)
        val app = RuntimeEnvironment.getApplication()
        val signedOut = Robolectric.buildActivity(InboxActivity::class.java).setup().get()
        val binding = signedOut.bindingLazy.value as InboxBinding
        TripRider.settleUntil(10) { binding.authBinding.root.isShown }
        assertTrue(binding.authBinding.button.isShown)
        assertEquals(android.view.View.GONE, binding.emptyLayoutBinding.root.visibility)
        binding.authBinding.button.performClick()
        assertEquals(com.priravik.priravik.feature.login.LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        rider.component.cityDataSourceProvider.get().saveSession(unnamed.User("79001234567", 0L, key, "", null, "", false, false))
        val empty = (Robolectric.buildActivity(InboxActivity::class.java).setup().get().bindingLazy.value as InboxBinding)
        TripRider.settleUntil(10) { empty.emptyLayoutBinding.root.isShown }
        assertTrue(empty.emptyLayoutBinding.root.isShown)
        assertEquals(android.view.View.GONE, empty.authBinding.root.visibility)
    }

    private fun inbox(): com.google.gson.JsonArray {
        val key = rider.component.cityDataSourceProvider.get().loadSession()!!.authKey
        val answer = com.priravik.priravik.RiderSession.post(rider.server.url() + "Services/Public.svc/GetInbox?authKey=$key")
        return com.google.gson.JsonParser.parseString(answer).asJsonArray
    }
}
