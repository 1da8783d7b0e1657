/*
 * Opens five rider screens under Robolectric, each for a signed-in TripRider, and checks that the
 * first tap or call on each runs without failing. The cases are a link that reaches the profile,
 * the profile's support dialog starting a ticket, the pin screen's sign-out, the joint trip
 * search, and the account's premium row. Each test builds its activity, then calls settle() so
 * queued main-thread work runs before the next step or assert. The tests share only rider, which
 * start() creates and signs in before each test and stop() closes after it.
 */
package com.priravik.priravik

import android.content.Intent
import android.net.Uri
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.biometrics.BiometricLoginActivity
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.profile.ProfileActivity
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.utils.applinks.AppLinkActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.util.Base64
import unnamed.CredentialsPreferences
import unnamed.CredentialsStore
import unnamed.PreferenceKey
import unnamed.PaymentDetailsFragment
import unnamed.ProfileFragment
import unnamed.SearchJointTripFragment

/**
 * Screens whose own fields the graph fills when they attach (their inject): each opens for a signed-in rider and
 * its first tap runs through those fields.
 */
@RunWith(RobolectricTestRunner::class)
class InjectedScreensTest {
    /**
     * Set in start() and closed in stop(), so each test gets its own signed-in rider and component
     * graph.
     */
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 20_000)
        // Must run before any test reads rider.component or rider.app's started activities.
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun profileLinkOpensTheProfile() {
        // The app is running (launched from its icon), then the rider follows the link.
        Robolectric.buildActivity(SplashScreen::class.java, rider.app.packageManager.getLaunchIntentForPackage(rider.app.packageName)).setup()
        settle()
        // Drops the splash screen's own starts, so the next started activity read is the one the
        // link causes.
        shadowOf(rider.app).clearNextStartedActivities()
        Robolectric.buildActivity(AppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=params"))).setup()
        settle()
        // Pops the earliest activity started since the clear; a null here fails at the component
        // access below.
        val next = shadowOf(rider.app).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, next.component!!.className)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
        settle()
        // single() fails the test if the profile holds no ProfileFragment or more than one.
        val fragment = profile.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        assertFalse(profile.isFinishing)
        assertNotNull(fragment.view)
    }

    @Test
    fun profileSupportRequestsWriteToChatOpensAPersonalDataTicket() {
        // Set before the profile is built, so the dialog's Write to chat choice opens a ticket
        // rather than the live chat.
        rider.component.userConfigSourceProvider.get()["ENABLE_LIVECHAT"] = false
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        settle()
        profile.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().showSupportRequestDialog()
        settle()
        val dialog = profile.supportFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as androidx.fragment.app.DialogFragment
        // Collects every Button in the view tree depth-first; a view that is neither a Button nor
        // a ViewGroup yields an empty list.
        fun buttons(v: android.view.View): List<android.widget.Button> =
            (v as? android.widget.Button)?.let { listOf(it) } ?: ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: emptyList())
        // Cleared so that the started activity checked below is the one the button opens.
        shadowOf(rider.app).clearNextStartedActivities()
        // first throws if no button's text equals the WriteToChat string, which fails the test.
        buttons(dialog.dialog!!.window!!.decorView).first { it.text == profile.getString(R.string.WriteToChat) }.performClick()
        settle()
        // No live chat in the rider's settings: a new ticket about the personal data (MultiCaseContinuation 2).
        val next = shadowOf(rider.app).nextStartedActivity
        assertEquals(com.priravik.priravik.feature.ticket.TicketActivity::class.java.name, next.component!!.className)
        assertEquals("1343", next.getStringExtra("TICKET_TYPE_KEY_EXTRA"))
    }

    @Test
    fun pinScreenAsksBeforeSigningOut() {
        // The cast fails with ClassCastException if the provider's object is not a
        // CredentialsStore.
        val credentials = rider.component.cityRepositoryProvider.get() as CredentialsStore
        // A Base64 SHA-256 digest, stored under the pin key on the next line, so the pin screen
        // opens with a saved value.
        val hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(byteArrayOf(1, 2, 3, 4)))
        (credentials.lazyPreferences.value as CredentialsPreferences).preferences().put(PreferenceKey<String>("pin"), hash)
        val pinScreen = Robolectric.buildActivity(BiometricLoginActivity::class.java).setup().get()
        settle()
        pinScreen.findViewById<android.view.View>(R.id.btnLogout).performClick()
        settle()
        // Walks each fragment and its child managers recursively, so the dialog is found even when
        // a nested fragment shows it.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        assertNotNull(all(pinScreen.supportFragmentManager).firstOrNull { it.tag == "FRAGMENT_DIALOG_TAG" })
    }

    @Test
    fun jointTripSearchOpensAndPicksAnAddress() {
        val screen = Robolectric.buildActivity(JointTripActivity::class.java).setup().get()
        settle()
        val search = screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as SearchJointTripFragment
        // The from row's tap (its handler).
        search.openAddressSearch(0)
        // Read from the screen's own shadow, since the address search is started by this activity.
        assertEquals(AddressSearchActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountPremiumRowOpensTheProgram() {
        // The intent carries both the boolean extra and the account link as its data.
        val intent = Intent(rider.app, PaymentAccountActivity::class.java).putExtra("owned_payment", true)
            .setData(Uri.parse("priravik://open?action=account"))
        val account = Robolectric.buildActivity(PaymentAccountActivity::class.java, intent).setup().get()
        settle()
        val details = account.supportFragmentManager.fragments.filterIsInstance<PaymentDetailsFragment>().single()
        details.binding.premialPanel.performClick()
        settle()
        // The premium program appears as a fragment added under this tag, not as a started
        // activity.
        assertNotNull(account.supportFragmentManager.findFragmentByTag("fragmentPremiumProgram"))
    }
}
