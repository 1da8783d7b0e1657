package unnamed

import android.os.SystemClock
import androidx.activity.result.ActivityResult
import com.google.gson.reflect.TypeToken
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.main.getMainPresenter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent as LogEvent
// The trip screen's ride services (kind 4): the options it returns as Parcelables.
import unnamed.ParcelableOption as ParcelableRideService

/**
 * Suspend block shared by several screens and repositories; [kind] selects which step runs.
 * The argument of [invoke] is the scope or collector the block is started with.
 */
class CoroutineStep private constructor(private val kind: Int) : suspend (Any?) -> Any? {
    /**
     * The meaning of receiver, key and extra depends on kind; each branch casts them to the types
     * it expects, so a constructor call must pair a kind with matching values or the cast fails
     * when invoke runs.
     */
    private var receiver: Any? = null
    private var key: Long = 0L
    private var extra: Any? = null

    /**
     * Always builds kind 12; the runner is kept in extra.
     */
    constructor(initializer: CoroutineStepRunner) : this(12) {
        this.extra = initializer
    }

    // CoroutineStep's kind-0 constructor.
    /**
     * Always builds kind 0.
     */
    constructor(events: EventChannel<Any?>, lists: ConcurrentHashMapHolder, key: Long) : this(0) {
        this.receiver = events
        this.extra = lists
        this.key = key
    }

    constructor(extra: Any?, key: Long, kind: Int) : this(kind) {
        this.extra = extra
        this.key = key
    }

    constructor(receiver: Any?, key: Long, extra: Any?, kind: Int) : this(kind) {
        this.receiver = receiver
        this.key = key
        this.extra = extra
    }

    constructor(receiver: Any?, extra: Any?, kind: Int) : this(kind) {
        this.receiver = receiver
        this.extra = extra
    }

    /** The callers' lambda form (kinds 4, 17): the continuation slot stays null there. */
    constructor(receiver: Any?, extra: Any?, continuation: Continuation<*>?, kind: Int) : this(receiver, extra, kind)

    constructor(receiver: Any?, key: Long, extra: Any?, continuation: Continuation<*>?, kind: Int) :
        this(receiver, key, extra, kind)

    /**
     * Kinds other than 0, 4 and 12 do nothing (the rest stand in CoroutineStepLeftOut.kt).
     */
    override suspend fun invoke(arg: Any?): Any? {
        when (kind) {
            12 -> {
                val scope = arg as CoroutineScope
                val coroutineStepRunner = this.extra as CoroutineStepRunner
                val nanoTime = System.nanoTime()
                coroutineStepRunner.run()
                // Nanoseconds divided by 1000000 give whole milliseconds, truncated. For example,
                // 2500000 ns logs as 2 ms. If run throws, nothing is logged.
                val elapsed = System.nanoTime() - nanoTime
                AppLog.log(scope, "ComponentInitializer", "${coroutineStepRunner.javaClass.simpleName} ${elapsed / 1000000L} ms")
                return Unit
            }
            4 -> {
                val result: ActivityResult = this.extra as ActivityResult
                val intent = result.data
                val mainPresenter = (this.receiver as MainActivityV2).getMainPresenter()
                // Only a result code of exactly 200 counts as success. If the intent is null,
                // every extra below is null.
                val isSuccess = result.resultCode == 200
                val services = intent
                    ?.getParcelableArrayListCompat("ride_services", ParcelableRideService::class.java)
                    ?.map { it.service }
                val comment = intent?.getStringExtra("ride_comment")
                val otherPhone = intent?.getStringExtra("ride_other_phone")
                val delivery = intent?.getParcelableCompat("ride_delivery_info", DeliveryInfo::class.java)
                // The ride is submitted on the IO dispatcher, not on the caller's context.
                withContext(Dispatchers.IO) {
                    mainPresenter.loginRequest(this@CoroutineStep.key, isSuccess, services, comment, otherPhone, delivery)
                }
                return Unit
            }
            0 -> {
                val lists = this.extra as ConcurrentHashMapHolder
                (this.receiver as EventChannel<Any?>).send(lists.map[this.key] ?: emptyList<Any?>())
                return Unit
            }
            else -> return Unit
        }
    }
}

private val ParcelableRideService.service get() = option

private fun <T : android.os.Parcelable> android.content.Intent.getParcelableArrayListCompat(key: String, cls: Class<T>) =
    BundleUtils.getParcelableArrayListCompat(extras, key, cls)?.filterNotNull()

private fun <T : android.os.Parcelable> android.content.Intent.getParcelableCompat(key: String, cls: Class<T>) = BundleUtils.getParcelableCompat(extras, key, cls)

// s21/loginmisc: what kind 0 reads (INFERRED from its lines): the per-key lists it hands on, and the channel's send (its flow's emit).
class ConcurrentHashMapHolder {
    val map = java.util.concurrent.ConcurrentHashMap<Long, List<Any?>>()
}

private suspend fun <T> EventChannel<T>.send(value: T) = flow.emit(value)
