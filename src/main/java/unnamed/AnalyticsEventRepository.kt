/*
 * Builds analytics events from a name and string params plus the current session and transfer
 * config, stores them in a Room database, and later reassigns or deletes events that were saved
 * without a session id. buildEvent reads config and session at call time, and trackEvent and
 * onInitAnalytics insert its result. removeSentEvents reads, deletes and updates under writeLock
 * and inside one transaction, so the same set of events is acted on. Background work runs in a
 * scope with a SupervisorJob, the IO dispatcher and a handler that discards exceptions, so one
 * failing child does not cancel the others.
 */
package unnamed

import com.google.gson.Gson
import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import androidx.room.withTransaction
import com.priravik.analytics.data.entity.AnalyticsEvent
import com.priravik.analytics.data.entity.InternalEvent
import com.priravik.analytics.data.entity.data.GeoMobileCellData
import com.priravik.analytics.data.entity.data.GeoWiFiData
import com.priravik.analytics.data.models.SessionParam
import com.priravik.analytics.data.room.AnalyticsDatabase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AnalyticsEventRepository(
    private val context: Context,
    private val configSource: AnalyticsConfigStore,
    private val session: SessionStore2
) {
    private val database: AnalyticsDatabase = androidx.room.Room.databaseBuilder(
        context,
        AnalyticsDatabase::class.java,
        "db_sample_analytics"
    ).apply {
        fallbackToDestructiveMigration(true)
        fallbackToDestructiveMigrationOnDowngrade(true)
    }.build()

    /**
     * Serializes saveEvent and removeSentEvents; trackEvent and onInitAnalytics insert without
     * taking it.
     */
    private val writeLock = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })

    /**
     * The session block is launched once, while the events block runs again on every emission of
     * sessionState.
     */
    init {
        scope.launch {
            initSessionBlock()
        }
        session.sessionState
            .onEach { initEventsBlock() }
            .launchIn(scope)
    }

    private suspend fun initSessionBlock() {
    }

    private suspend fun initEventsBlock() {
    }

    /**
     * Values starting with '[' or '{' are parsed so they nest as JSON; if parsing throws, the raw
     * string is kept. For example {"a" to "[1,2]", "b" to "x"} yields an array under a and a
     * string under b. Returns null when serialization throws.
     */
    private fun encodeParams(
        params: Map<String, String>,
    ): String? {
        val jsonChar = listOf('[', '{')
        // Значения, похожие на JSON, вкладываем как JSON, а не как строку
        val map = params.mapValues { (_, value) ->
            if (value.firstOrNull() in jsonChar) {
                runCatching { com.google.gson.JsonParser.parseString(value) }.getOrDefault(value)
            } else {
                value
            }
        }
        return try {
            Gson().toJson(map)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Создаем [AnalyticsEvent] по [name] и [params]
     */
    suspend fun buildEvent(
        name: String,
        params: Map<String, String>
    ): AnalyticsEvent {
        // With no config, both lists below are empty, so no location data is attached and params
        // are not rewritten.
        val transferConfig = configSource.configState.value?.analyticsTransferConfig
        // A missing session id becomes an empty string, which selects NoSessionId status further
        // down.
        val sessionId = session.sessionId ?: ""
        val requestId = session.requestId ?: ""
        val sessionStartMillis = session.startedAtMillis ?: 0L

        val eventsForWhichLocationNeeded = transferConfig?.eventsForWhichLocationNeeded.orEmpty()
        val eventsForNextSession = transferConfig?.eventsForNextSession.orEmpty()

        val locationRequired = name in eventsForWhichLocationNeeded
        val createdAt = System.currentTimeMillis()

        val idLogin = session.findSessionParam(SessionParam.IdLogin::class.java)?.value
        val idBase = session.findSessionParam(SessionParam.IdBase::class.java)?.value
        val locale = session.findSessionParam(SessionParam.Locale::class.java)?.value

        // Milliseconds since session start, assuming startedAtMillis uses the same elapsedRealtime
        // clock: a start of 10000 and a current value of 12500 give 2500. With no start time
        // recorded, the offset is 0.
        val offset = if (sessionStartMillis > 0L) {
            (SystemClock.elapsedRealtime() - sessionStartMillis).toInt()
        } else {
            0
        }

        // Events listed for the next session get a "sessionID" param holding the current
        // wall-clock milliseconds, replacing any value the caller passed under that key.
        val encodedParams = if (name in eventsForNextSession) {
            val paramsMap = params.toMutableMap()
            paramsMap["sessionID"] = System.currentTimeMillis().toString()
            encodeParams(paramsMap)
        } else {
            encodeParams(params)
        }

        // The location, Wi-Fi and cell values are always computed, but each is kept only when the
        // event name requires location.
        val geoData = session.findSessionParam(SessionParam.Location::class.java)
            ?.value.let(AnalyticsEvent.GeoData::fromLocation)
            .takeIf { locationRequired }

        val wiFiData = WifiScanner
            .scan(context)
            .let(GeoWiFiData::fromScanResult)
            .takeIf { locationRequired }

        // A failing cell query, such as one denied by permissions, gives null and then an empty
        // cell list.
        val mobileData = runCatching {
            context.getSystemService(TelephonyManager::class.java)?.allCellInfo
        }.getOrNull().let { GeoMobileCellData.fromCellInfo(it.orEmpty()) }
            .takeIf { locationRequired }

        // Only an empty session id marks the event NoSessionId; removeSentEvents later resolves
        // such events.
        val status = if (sessionId.isNotEmpty()) {
            AnalyticsEvent.Status.ReadyForSend
        } else {
            AnalyticsEvent.Status.NoSessionId
        }

        val screenName = session.findSessionParam(SessionParam.ScreenName::class.java)?.value

        return AnalyticsEvent(
            createdAt = createdAt,
            sessionId = sessionId,
            pseudoSessionId = requestId,
            idLogin = idLogin,
            idBase = idBase,
            locale = locale,
            offset = offset,
            name = name,
            params = encodedParams,
            geoData = geoData,
            wiFiData = wiFiData,
            mobileData = mobileData,
            status = status,
            screenName = screenName
        )

    }

    suspend fun saveEvent(
        event: AnalyticsEvent.Status.ReadyForSend
    ): List<AnalyticsEvent> {
        return writeLock.withLock {
            database.eventDao().getEventsByStatus(event)
        }
    }


    /**
     * Метод для удаления ненужных
     * На данный момент удаляет только events со статусом [AnalyticsEvent.Status.NoSessionId]
     */
    suspend fun removeSentEvents(): Int {
        // Returns the number of deleted events, which is 0 when no NoSessionId events exist.
        return writeLock.withLock {
            val eventDao = database.eventDao()
            val events = eventDao.getEventsByStatus(AnalyticsEvent.Status.NoSessionId) // Берем все события, которые не могут уйти без сессии
            if (events.isEmpty()) return@withLock events.size
            val analyticsSessionId = session.sessionId ?: ""
            val pseudoSessionId = session.requestId ?: ""
            val eventForNextSession = configSource.configState.value?.analyticsTransferConfig?.eventsForNextSession
                ?: emptyList()
            /**
             * Событие будем удалять, если:
             * 1) Имя события не в списке eventForNextSession
             * 2) PseudoSessionId не совпадает с текущим
             */
            val idsForUpdate = events
                .filter { it.name in eventForNextSession || it.pseudoSessionId == pseudoSessionId }// оставляет события, которые предназначены для следующей сессии или сессия которого совпадает с текущей
                .map { it.id }// получаем IDs
            // Example: events 1, 2 and 3, where 1 is a next-session event, 2 matches the current
            // pseudoSessionId and 3 matches neither. Events 1 and 2 are updated and event 3 is
            // removed.
            val idsForRemove = events.map { it.id } - idsForUpdate // ид, которые нужно удалить

            // The delete and the update commit together, so a failure leaves every event in its
            // old state.
            database.withTransaction {
                if (idsForRemove.isNotEmpty()) {
                    eventDao.deleteEventsByIDs(
                        idsForRemove
                    )
                }

                if (idsForUpdate.isNotEmpty()) {
                    // Kept events take the current session id and become ReadyForSend. If the
                    // session id is still null they get an empty string.
                    eventDao.updateEventInfo(
                        idsForUpdate,
                        analyticsSessionId,
                        AnalyticsEvent.Status.ReadyForSend
                    )
                }

            }
            idsForRemove.size
        }

    }

    /**
     * A null event is ignored.
     */
    suspend fun onInitAnalytics(event: InternalEvent.InitAnalytics?) {
        if (event == null) return
        val analyticsEvent = buildEvent(event.name, event.params).apply {
            // Zeroed so the init event is stored as if it occurred at session start.
            offset = 0 // обнуляем offset
        }
        database.eventDao().insertAll(listOf(analyticsEvent))

    }


    /** AnalyticsTracker3's sender: the event is stored as trackEvent stores it, its values as strings. */
    suspend fun send(eventName: String, params: Map<String, Any>) =
        trackEvent(eventName, params.mapValues { it.value.toString() })

    /** A session param from AnalyticsTracker3 replaces the session's param of the same type. */
    suspend fun addSessionParam(param: SessionParam) = session.updateSessionParam(param)

    /**
     * buildEvent runs before insertion, so the event carries config and session values as they
     * were when it was tracked.
     */
    suspend fun trackEvent(eventName: String, params: Map<String, String>) {
        database.eventDao().apply {
            val event = buildEvent(eventName, params)
            insertAll(listOf(event))
        }
    }

}
