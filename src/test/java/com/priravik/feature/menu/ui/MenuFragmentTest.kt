package com.priravik.feature.menu.ui

import android.graphics.Bitmap
import android.view.View
import com.priravik.feature.about.ui.AboutActivity
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.support.SupportActivity
import com.priravik.priravik.feature.feedback.FeedBackActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.preferences.PreferencesActivity
import com.priravik.priravik.feature.profile.ProfileActivity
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The main screen's menu tab lists the signed-in rider's menu (the backend's profile and accounts); its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuFragmentTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 250)
        rider.signIn("79001234567")
        // The analytics trackers log through Timber: a tree makes their lines readable in ShadowLog.
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
    }

    @After
    fun stop() {
        timber.log.Timber.uprootAll()
        rider.close()
    }

    @Test
    fun menuTabListsTheRidersMenuAndOpensItsScreens() {
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        TripRider.settle()
        TripRider.click(main.findViewById(R.id.navigation_menu))
        val root = main.window.decorView
        TripRider.settleUntil(30) { TripRider.findText(root, "Order through the operator") != null && TripRider.findText(root, "About the app") != null }
        // The header names the rider by phone (no name in the profile); the entries the backend's answers allow.
        assertNotNull(TripRider.findText(root, "+79001234567"))
        for (text in listOf("Favorites", "Non-cash", "Order through the operator", "App settings", "Support service", "Send a link to the app")) {
            assertNotNull(text, TripRider.findText(root, text))
        }
        // The support row's badge follows the socket's feedback counter (SuspendCaseLambda 28).
        unnamed.MenuStateEvents.state.value = unnamed.MenuStateDto(3, listOf(unnamed.MenuItemStateDto("FEEDBACK", 3)))
        TripRider.settleUntil(10) { TripRider.findText(root, "3") != null }
        assertNotNull(TripRider.findText(root, "3"))
        unnamed.MenuStateEvents.state.value = null
        // The whole scrolled list, header cards and link rows included.
        save(main.findViewById(R.id.scroll_content))

        fun opens(text: String): android.content.Intent {
            TripRider.click(TripRider.findText(root, text) ?: main.findViewById(if (text == "bell") R.id.notification else R.id.header_info_container))
            TripRider.settleUntil(10) { shadowOf(main).peekNextStartedActivity() != null }
            return shadowOf(main).nextStartedActivity
        }
        val preferences = opens("App settings")
        assertEquals(PreferencesActivity::class.java.name, preferences.component?.className)
        assertEquals(AboutActivity::class.java.name, opens("About the app").component?.className)
        val payments = opens("Non-cash")
        assertEquals(PaymentAccountActivity::class.java.name, payments.component?.className)
        assertTrue(payments.getBooleanExtra("owned_payment", false))
        // The store's analytics handler (SessionFlowCoroutine 17 over TripSuspendTask 17) tracked the tapped entry.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("bNonCashMenu") })
        // The store's click report (SessionFlowCoroutine 5 over CoroutineStep 11) kept the tap in the menu_clicks table.
        val city = (rider.component.cityRepositoryProvider.get() as unnamed.CredentialsStore).getCredentials().location!!.id
        fun clicks() = kotlinx.coroutines.runBlocking { rider.component.promoRepositoryProvider.get().loadItems(city) }.map { it.key }
        TripRider.settleUntil(10) { "noncash" in clicks() }
        assertTrue("noncash" in clicks())
        assertEquals("tel:+70000000900", opens("Order through the operator").dataString)
        // Support: the live chat where the app allows it, else the feedback form.
        val support = opens("Support service").component?.className
        assertTrue(support, support == SupportActivity::class.java.name || support == FeedBackActivity::class.java.name)
        assertEquals(ProfileActivity::class.java.name, opens("header").component?.className)
        assertEquals(InboxActivity::class.java.name, opens("bell").component?.className)
        // A language changed in the settings (restart_activity) recreates the screen (MainActivityCallbacks 0).
        shadowOf(main).receiveResult(preferences, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("restart_activity", true))
        TripRider.settle()
        assertTrue(main.isDestroyed)
    }

    private fun save(root: View) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        FileOutputStream(File("target/menu.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
