/*
 * Types that first-commit files build on and that the tree holds nowhere under any name:
 * each with only what its one user reads, written from those lines. The frames' owners are the suspend member
 * their frame re-enters (ListContinuation, FetchContinuation, LoadingAdapterContinuation); the bases are
 * EmptyStateHolder's (mp4), ContentStateChecker's (t36, k13), CodeValue's and ArcTransformer's; then the
 * collaborators of CursorSyncTask, CacheClearer, IntentResultLauncher, ConfigFetcher and CompositeFlowCollector.
 */
package unnamed

import android.util.SparseArray

interface ButtonListSource {
    suspend fun loadButtons(analytics: AppUtils?): Any?
}

interface FetchRunner {
    suspend fun fetch(tag: String?, name: String?): Any?
}

interface LoadingAdapter {
    suspend fun load(item: Any?): Any?
}

abstract class mp4

abstract class t36 {
    abstract fun isEligible(): Boolean
}

interface k13 {
    fun y(): Boolean
    fun u(): Int
    fun t(): Int
    fun x(): Boolean
    fun w(): Flag

    interface Flag {
        fun s(): Boolean
    }
}

/** CodeValue's base: the value its constants are built with. */
open class SizedValue(val value: Int)

/** The pen ArcTransformer draws with. */
interface PathBuilder {
    fun arcTo(radius: Float, startAngle: Float, sweepAngle: Float)
    fun lineTo(x: Float, y: Float)
}

/** ArcTransformer's base: draws into a PathBuilder for a width and the visible part of it. */
abstract class PathTransformer(val type: Int) {
    abstract fun transform(builder: PathBuilder, width: Float, visibleRatio: Float)
}

/** CursorSyncTask's store: the items it queues are processed together. */
abstract class PendingItemStore(@JvmField val host: Any?) {
    abstract fun ensureReady()
    abstract fun getPendingItems(): MutableList<Any?>
    abstract fun processPendingItems()
}

/** The store's host on API 30+: the timestamps it has stored, by item id. */
class AppServiceHost(@JvmField val timestampStore: TimestampStore?) {
    companion object {
        @JvmStatic fun checkInitialized(value: Any?) {
            checkNotNull(value)
        }
    }
}

interface TimestampStore {
    fun getTimestamps(): SparseArray<Long>
}

class TimestampedItem(@JvmField val id: Int, @JvmField val timestamp: Long)

/** CacheClearer's queue, drained before the cache is emptied. */
interface RequestQueue {
    suspend fun processQueue()
}

/** CacheClearer's cache: its history and its state, reset together. */
class CacheStore(val state: State) {
    val history = java.util.Vector<Any?>()

    interface State {
        fun update(value: Any?, text: String)
    }
}

/**
 * IntentResultLauncher's contract side: the intent it builds for an activity, and the extras for an attempt
 * (also CoroutineStateMachine.openNextStep's navigator: the step is the attempt).
 */
interface IntentHost {
    fun createIntent(activity: androidx.fragment.app.FragmentActivity): android.content.Intent
    fun buildExtras(attempt: Int, extra: Any?): android.os.Bundle
    fun attemptCounter(): androidx.lifecycle.LiveData<Int?>
}

/** IntentResultLauncher's launcher. */
fun interface IntentLauncher {
    fun launch(intent: android.content.Intent)
}

/** What IntentResultLauncher records once the intent is launched. */
interface ResultNavigator {
    fun setLaunched(launched: Boolean)
    fun finishWith(resultCode: Int, data: Any?)

    /** What ActionResultListener navigates to for each result action. */
    fun openRequest(requestCode: Int, messageId: Int?)
    fun openDefault()
    fun showMessage(message: String?, requestCode: Int)
}

/** ConfigFetcher's sources: the app's network router and host resolver. */
class NetworkModule(val httpClient: NetworkRouter, val hostResolver: HostResolver)

/** The answer ConfigFetcher parses; no field of it is read. */
class AppBleTokenProviderConfigIp

/** ConfigFetcher's request: method, path (a path of our own: the first commit names none) and query. */
object Endpoints {
    val CONFIG = Triple(HttpMethod.GET, "api/v1/config", emptyMap<String, Any?>())

    /** PageLoadJob's page: a format of the base URL and a timestamp (a path of our own form; nothing serves it). */
    val page = PageEndpoint("%spage/%d", emptyMap())

    /** AddressSearchCoroutine 3's place info GET (placeId, lat, lon): the first commit holds no path; one of our own, unserved. */
    val placeInfo = object : ApiEndpoint5("api/v1/place/info") {}
}

class PageEndpoint(val urlFormat: String, val headers: Map<String, String>)

/** What CompositeFlowCollector fans each call out to. */
interface ItemCollector {
    fun setItems(items: List<Any?>)
    suspend fun start(value: CollectorKey)
    suspend fun tryConsume(): Boolean
    suspend fun stop(value: CollectorKey)
    suspend fun tryHandle(): Boolean
    suspend fun clear()
}

/** The key CompositeFlowCollector's start and stop pass on; no member of it is read. */
interface CollectorKey

/** CompositeFlowCollector's group: its collectors, in order. */
interface CollectorGroup {
    fun collectors(): CollectorListCursor
}

/** A walk over the group's collectors that also says when it is done. */
abstract class CollectorListCursor : Iterator<Any?> {
    val exhausted: Boolean get() = !hasNext()
}
