package com.priravik.feature.app_launcher_icon

import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.trip.TripRider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/**
 * The launcher-icon work: the main screen of a signed-in rider schedules it (AddressSearchCoroutine 2, a minute on)
 * with the server's SHOW_PROMOCODE_APP_ICON; run with that input, it gives the launcher the promo icon.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeIconWorkerTest {
    private lateinit var rider: TripRider

    @Before
    fun start() {
        rider = TripRider(RuntimeEnvironment.getApplication(), 60_000)
    }

    @After
    fun stop() = rider.close()

    @Test
    fun theMainScreenSchedulesThePromoIcon() {
        rider.signIn()
        rider.component.userConfigSourceProvider.get()["SHOW_PROMOCODE_APP_ICON"] = true
        Robolectric.buildActivity(MainActivityV2::class.java).setup()
        val work = WorkManager.getInstance(rider.app).getWorkInfosForUniqueWork("CHANGE_ICON_WORK_NAME")
        TripRider.settleUntil { work.get().isNotEmpty() }
        assertEquals(60_000L, work.get()[0].initialDelayMillis)
        val input = Executors.newSingleThreadExecutor().submit<Data> {
            WorkManagerImpl.getInstance(rider.app).workDatabase.workSpecDao().getWorkSpec(work.get()[0].id.toString())!!.input
        }.get()
        assertEquals(true, input.getBoolean("extraHasLogin", false))
        // WorkManager's clock is the wall clock: the minute's wait is not run here, the work itself is, with that input.
        val now = OneTimeWorkRequest.Builder(ChangeIconInitializer.ChangeIconBackgroundWorker::class.java).setInputData(input).build()
        WorkManager.getInstance(rider.app).enqueue(now)
        TripRider.settleUntil { WorkManager.getInstance(rider.app).getWorkInfoById(now.id).get()!!.state.isFinished }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            rider.app.packageManager.getComponentEnabledSetting(ComponentName(rider.app, "com.priravik.priravik.AppIconPromo1")))
    }
}
