/*
 * The members of OrderRepository that nothing in the tree calls, moved here verbatim:
 * loadCachedSearch, loadTripByCode, applyTripDefaults, markLastSeen (hasMainTab and loadProfileState are back since s20/start-b),
 * over storage/settings members this tree does not hold. Left out of the build (see the README's
 * list of pending files).
 */
package unnamed

import android.os.SystemClock
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import unnamed.Trip as OrderSource
import unnamed.RetryPolicy as TripFilter
import unnamed.TripResultFlow as SessionStore
import unnamed.ActiveOrderHolder as SystemParameterRepository
import unnamed.TariffGroupRepository as TripInfoRepository

internal class OrderRepositoryLeftOut {
    suspend fun loadCachedSearch(): Any? {
        // A missing kind or a kind of 0 returns null without touching the dao.
        val type = networkInfo.getSettings().state?.kind ?: return null
        if (type == 0) return null
        return localStorage.dao.loadItem(type)
    }

    suspend fun loadTripByCode(code: String?): OrderSource? {
        val dao = localStorage.dao
        val trip = withContext(Dispatchers.IO) {
            dao.findByCode(code)
        } ?: return null
        updateStatusLabel(trip)
        return trip
    }

    /**
     * Works only when tabRouter is enabled and the template yields a trip. The first tariff
     * matching the trip is used. If it has no carriers or no carrier with code 1, the trip is
     * returned unchanged. Otherwise its tariffs are filled with that tariff's id only when empty,
     * and that carrier's value becomes defaultOptionValue.
     */
    fun applyTripDefaults(template: Template?): OrderStatus? {
        val trip: OrderStatus? = template?.toOrderRequest()
        if (tabRouter.isEnabled()) {
            if (trip != null) {
                val filtered = remoteSource.selectItems(remoteSource.allTariffs, trip.tariffs)
                val taxi = filtered.firstOrNull()
                val carriers = taxi?.carriers ?: return trip
                val value = carriers.find { it.code == 1 }?.value ?: return trip
                if (trip.tariffs.isNullOrEmpty()) {
                    trip.tariffs = arrayListOf(taxi.id)
                }
                trip.defaultOptionValue = value
            }
        }
        return trip
    }

    suspend fun markLastSeen(lastChanges: LastChangesData?) {
        val value = lastChanges?.value ?: return
        val type = networkInfo.getSettings().state?.kind ?: return
        if (type == 0) return
        // The elapsed-time stamp for this kind is written before the dao call, so it is set even
        // if marking fails.
        localStorage.lastSeenTimes[type] = SystemClock.elapsedRealtime()
        val dao = localStorage.dao
        withContext(Dispatchers.IO) {
            dao.markSeen(type, value)
        }
    }
}
