package com.priravik.priravik.feature.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.priravik.feature.dialog.ui.EditTextBottomSheetDialog
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.biometrics.settings.SecureLoginSettingsActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.findText
import com.priravik.priravik.feature.trip.TripRider.Companion.settle
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import com.priravik.priravik.ui.fragments.FioPanel
import com.priravik.priravik.ui.fragments.GenderPanel
import com.priravik.priravik.utils.applinks.AppLinkActivity
import com.pyaterochka.client.R
import androidx.recyclerview.widget.RecyclerView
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
import unnamed.CredentialsPreferences
import unnamed.PreferenceKey
import unnamed.RequiredProfileInfo
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The profile from the running app's profile link (action=params): the rider's phone and data from GetCurrentUser, the
 * name typed in its sheet and the identity card in its own saved by UpdateProfile and shown back; the birth date row
 * opens its picker, whose OK saves the date; the gender row's panel saves the gender; the secure-login row opens the PIN
 * settings; signing out from the menu (LogoutInteractor) leaves no
 * session, and the app starts over at sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 20_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    private fun currentUser() = URL(rider.server.url() + "Services/Public.svc/GetCurrentUser?authKey=" + rider.authKey).openStream()
        .use { JsonParser.parseReader(it.reader()).asJsonObject }

    /** The app started from the launcher, the profile opened from its link (action=params). */
    private fun openProfile(): ProfileActivity {
        val launcher = rider.app.packageManager.getLaunchIntentForPackage(rider.app.packageName)
        Robolectric.buildActivity(SplashScreen::class.java, launcher).setup()
        settle()
        shadowOf(rider.app).clearNextStartedActivities()
        Robolectric.buildActivity(AppLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=params"))).setup()
        settle()
        return Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(rider.app).nextStartedActivity).setup().get()
    }

    /** The name and surname the Hello requires, saved on the required profile (no patronymic), show on the profile's name row. */
    @Test
    fun theRequiredProfilesNameShows() {
        val info = RequiredProfileInfo("ORDER", "", rider.component.ratingStateProvider.get().requiredFields.value, true)
        val form = Robolectric.buildActivity(RequiredProfileActivity::class.java, Intent(rider.app, RequiredProfileActivity::class.java).putExtra("EXTRA_INFO", info)).setup().get()
        val rows = form.findViewById<RecyclerView>(R.id.rvItems)
        settleUntil { rows.childCount == 2 }
        rows.getChildAt(0).findViewById<EditText>(R.id.etField).setText("Anna")
        rows.getChildAt(1).findViewById<EditText>(R.id.etField).setText("Petrova")
        form.findViewById<TextAccentButton>(R.id.bContinue).clickSection(0)
        settleUntil { form.isFinishing }
        val root = openProfile().window.decorView
        settleUntil { findText(root, "Petrova Anna") != null }
        assertNotNull("the saved name shown", findText(root, "Petrova Anna"))
    }

    @Test
    fun riderSavesTheNameAndSignsOut() {
        // The backend holds an identity card number for this rider, so its row shows.
        val seed = URL(rider.server.url() + "Services/Public.svc/UpdateProfile?authKey=" + rider.authKey).openConnection() as HttpURLConnection
        seed.requestMethod = "POST"
        seed.doOutput = true
        seed.outputStream.use { it.write("identityCard=1234567".toByteArray()) }
        seed.inputStream.close()
        // A PIN set, with USE_BIOMETRICS optional: the profile's secure-login row shows (BiometricsViewModel).
        val config = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("USE_BIOMETRICS" to "optional"))
        settleUntil { config.isComplete }
        (rider.component.cityRepositoryProvider.get().lazyPreferences.value as CredentialsPreferences).preferences().put(PreferenceKey<String>("pin"), "pin-hash")
        val profile = openProfile()
        val root = profile.window.decorView
        settleUntil { findText(root, "+79001234567") != null }
        assertNotNull("the rider's phone", findText(root, "+79001234567"))

        profile.findViewById<View>(R.id.fio_panel).performClick()
        settle()
        val sheet = profile.supportFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as FioPanel
        sheet.binding.etSurname.setText("Petrov")
        sheet.binding.etName.setText("Ivan")
        sheet.binding.etPatronymic.setText("Olegovich")
        sheet.binding.bAction.clickSection(0)
        settleUntil { findText(root, "Petrov Ivan Olegovich") != null }
        assertNotNull("the saved name shown back", findText(root, "Petrov Ivan Olegovich"))

        profile.findViewById<View>(R.id.identity_panel).performClick()
        settle()
        val cardSheet = profile.supportFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as EditTextBottomSheetDialog
        assertTrue("the first commit's editTextDialog builds it cancelable", cardSheet.isCancelable)
        (cardSheet.binding.etText as TextInputEditText).setText("7654321")
        (cardSheet.binding.bAction as TextAccentButton).clickSection(0)
        settleUntil { findText(root, "7654321") != null }
        assertNotNull("the identity card shown back", findText(root, "7654321"))
        val saved = currentUser()
        assertEquals("the backend keeps them", "Petrov", saved.get("surname").asString)
        assertEquals("7654321", saved.get("identityCard").asString)

        // The e-mail row's sheet (the first commit's DispatchLambda 13) saves the typed e-mail.
        profile.findViewById<View>(R.id.email_panel).performClick()
        settle()
        val mailSheet = profile.supportFragmentManager.fragments.filterIsInstance<EditTextBottomSheetDialog>().last()
        (mailSheet.binding.etText as TextInputEditText).setText("ivan@example.com")
        (mailSheet.binding.bAction as TextAccentButton).clickSection(0)
        settleUntil { findText(root, "ivan@example.com") != null }
        assertNotNull("the saved e-mail shown back", findText(root, "ivan@example.com"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/profile.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The birth date row opens its picker (the row used to tap itself again and again), whose OK saves the date.
        profile.findViewById<View>(R.id.datebirth_panel).performClick()
        settle()
        val rows = profile.supportFragmentManager.fragments.first()
        val picker = rows.childFragmentManager.findFragmentByTag("FRAGMENT_DIALOG_TAG") as BirthdayDialogFragment
        val ok = picker.requireDialog().findViewById<TextView>(R.id.bPositive)
        assertEquals(View.VISIBLE, ok.visibility)
        assertEquals("OK", ok.text.toString())
        ok.performClick()
        settleUntil { currentUser().has("birth") }

        // The gender row shows its value; its tap opens GenderPanel, whose choice is saved and shown.
        val gender = profile.findViewById<TextView>(R.id.gender_subtitle)
        assertEquals("Not indicated", gender.text.toString())
        profile.findViewById<View>(R.id.gender_panel).performClick()
        settle()
        profile.supportFragmentManager.fragments.filterIsInstance<GenderPanel>().single().binding.rgGenders.check(R.id.rbFemale)
        settleUntil { gender.text.toString() == "Female" }
        assertEquals("1", currentUser().get("sex").asString)

        // The secure-login row: on, and its tap opens the PIN settings.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.secure_login_panel).visibility)
        assertNotNull(findText(root, "Secure login is on"))
        profile.findViewById<View>(R.id.secure_login_panel).performClick()
        assertEquals(SecureLoginSettingsActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        shadowOf(profile).clickMenuItem(Menu.FIRST + 1)
        settleUntil { profile.isFinishing }
        assertEquals("", rider.component.cityDataSourceProvider.get().loadSession().authKey)
        val restart = shadowOf(profile).nextStartedActivity
        assertEquals(SplashScreen::class.java.name, restart.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreen::class.java, restart).setup().get()
        settle()
        shadowOf(splash).receiveResult(shadowOf(rider.app).nextStartedActivity, Activity.RESULT_OK, null)
        var next: Intent? = null
        settleUntil { shadowOf(rider.app).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
    }
}
