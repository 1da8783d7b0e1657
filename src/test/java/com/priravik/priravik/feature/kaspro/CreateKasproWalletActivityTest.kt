package com.priravik.priravik.feature.kaspro

import android.app.Application
import androidx.navigation.fragment.NavHostFragment
import backend.BackendHook
import backend.BackendServer
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.AppStart
import com.priravik.priravik.RiderSession
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.priravik.priravik.feature.trip.TripRider
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.AllowHttpFlag
import unnamed.DebugSettings

/**
 * The wallet sign-up's first step: the privacy consent enables Next, and Next with no name is refused by the
 * form's own check (the name marked required); the step stays, no registration is sent. The wallet's top-up
 * method screen looks its method up.
 */
@RunWith(RobolectricTestRunner::class)
class CreateKasproWalletActivityTest {
    private lateinit var app: Application
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        AppStart.installProviders(app)
        backend = BackendHook.pointApp(app)
    }

    @After
    fun clearFlag() = DebugSettings.set(AllowHttpFlag, null)

    @Test
    fun nextWithoutANameIsRefused() {
        RiderSession.signIn(app, backend, "+79001234512")
        val activity = Robolectric.buildActivity(CreateKasproWalletActivity::class.java).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.vFragmentContainer) as NavHostFragment
        val info = host.childFragmentManager.fragments.single() as CreateKasproPersonalInfoFragment

        info.binding.scPrivatePolicy.isChecked = true
        settle()
        assertTrue(info.binding.bNext.isEnabled)
        info.binding.etSurname.setText("Petrov")
        (info.binding.bNext as TextAccentButton).clickSection(0)
        settle()

        assertEquals(activity.getString(R.string.RequiredField), info.binding.tilName.error?.toString())
        assertEquals(R.id.personalInfo, host.navController.currentDestination?.id)
    }

    @Test
    fun aRefusedRegistrationShowsItsMessage() {
        RiderSession.signIn(app, backend, "+79001234513")
        val activity = Robolectric.buildActivity(CreateKasproWalletActivity::class.java).setup().get()
        settle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.vFragmentContainer) as NavHostFragment
        val info = host.childFragmentManager.fragments.single() as CreateKasproPersonalInfoFragment
        info.binding.scPrivatePolicy.isChecked = true
        info.binding.etName.setText("Ivan")
        info.binding.etSurname.setText("Petrov")
        settle()
        (info.binding.bNext as TextAccentButton).clickSection(0)
        settle()

        // The wallet service (the SDK's stand-in) refuses: its message shows, the form stays filled and open.
        assertNotNull(TripRider.findText(activity.window.decorView, "Wallet registration is not available"))
        assertEquals(R.id.personalInfo, host.navController.currentDestination?.id)
        assertTrue(info.binding.etName.isEnabled)
    }

    @Test
    fun theTopUpMethodScreenLooksUpItsMethod() {
        RiderSession.signIn(app, backend, "+79001234514")
        val intent = android.content.Intent(app, KasproWalletTopUpMethodActivity::class.java).putExtra("extraTopUpMethodCode", "bank")
        val activity = Robolectric.buildActivity(KasproWalletTopUpMethodActivity::class.java, intent).setup().get()
        settle()
        // Its view model is made and asked for the method: the wallet (the SDK's stand-in) offers none, so the screen closes.
        assertNotNull(activity.viewModel)
        assertTrue(activity.isFinishing)
    }

    private fun settle() {
        for (i in 0 until 20) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
