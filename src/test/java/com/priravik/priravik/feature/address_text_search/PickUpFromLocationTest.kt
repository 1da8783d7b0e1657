package com.priravik.priravik.feature.address_text_search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.ViewModelProvider
import backend.BackendHook
import com.priravik.priravik.AppStart
import com.pyaterochka.client.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AddressSelectionViewModel
import unnamed.AllowHttpFlag
import unnamed.DebugSettings

/**
 * The pick-up from where the rider is: the map picker opened for the first point asks the backend replacement for
 * the address at the device's last location (api/v1/addresses/{lat},{lng}, PoiSearchClient.searchPoints, a GET
 * carrying its values in the query), and the nearest house becomes the first point.
 */
@RunWith(RobolectricTestRunner::class)
class PickUpFromLocationTest {
    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        AppStart.installProviders(app)
        BackendHook.pointApp(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 55.7626; longitude = 37.6061; accuracy = 5f; time = System.currentTimeMillis() })
    }

    @After
    fun clearFlag() = DebugSettings.set(AllowHttpFlag, null)

    /** Job 1 (pick-up from location): the first point is the backend's address nearest the rider. */
    @Test
    fun theMapPickerTakesThePickUpFromTheRidersLocation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddressTextSearchActivity::class.java)
            .putExtra("extraNumberOfPoints", 2).putExtra("extraPointIndex", 0)
        val screen = Robolectric.buildActivity(AddressTextSearchActivity::class.java, intent).setup()
        val activity = screen.get()
        settle()
        activity.findViewById<android.view.View>(R.id.bGoToMap).performClick()
        val search = ViewModelProvider(activity)[AddressSelectionViewModel::class.java]
        settleUntil { search.firstAddress != null }
        assertEquals("Tverskaya street, 15", search.firstState.getValue()?.text)
        // Leaving the screen stops its location center (runBackgroundSync 1).
        screen.pause().stop()
        settle()
        assertEquals(false, kotlinx.coroutines.runBlocking { activity.locationCenter.isStarted() })
    }

    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }

    private fun settleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) settle()
    }
}
