/*
 * The members of OrderRepository that nothing in the tree calls, moved here verbatim:
 * loadCachedSearch, loadTripByCode, markLastSeen (hasMainTab and loadProfileState are back since s20/start-b, applyTripDefaults
 * since s21/start-a),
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
