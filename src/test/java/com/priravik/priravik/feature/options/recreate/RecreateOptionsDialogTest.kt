package com.priravik.priravik.feature.options.recreate

import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.TripRider
import com.priravik.priravik.feature.trip.TripRider.Companion.findText
import com.priravik.priravik.feature.trip.TripRider.Companion.settleUntil
import org.junit.After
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
import unnamed.ServicesDialog

/**
 * The trip's speed-up offer opens the options panel (DispatchRunnable 14); its action button carries the offer's button
 * name, and pressing it closes the panel through the trip's dismiss listener (SharedHelper 21) with the trip screen
 * still up.
 */
@RunWith(RobolectricTestRunner::class)
class RecreateOptionsDialogTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
        rider.signIn()
    }

    @After
    fun stop() = rider.close()

    @Test
    fun speedUpPanelShowsItsButton() {
        val trip = Robolectric.buildActivity(TripActivity::class.java, rider.tripIntent(rider.placeOrder())).setup().get()
        trip.showSpeedUpSearch(ServicesDialog(dialogCode = "SPEED_UP_SEARCH", buttonName = "Speed up"))
        var panel: RecreateOptionsDialog? = null
        settleUntil { panel = trip.supportFragmentManager.findFragmentByTag("extra_options") as RecreateOptionsDialog?; panel?.view != null }
        assertNotNull(findText(panel!!.requireView(), "Speed up"))
        // The other phone typed in its footer is reported as the service screen reports it (MultiTextWatcher's else kind).
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        (panel!!.binding.footer as unnamed.OptionsFooterBinding).phone.setText("9001234567")
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").any { it.msg.contains("otherPhoneChanged") })

        panel!!.binding.actionButton.clickSection(0)
        settleUntil { trip.supportFragmentManager.findFragmentByTag("extra_options") == null }
        assertNull(trip.supportFragmentManager.findFragmentByTag("extra_options"))
        assertFalse(trip.isFinishing)
    }
}
