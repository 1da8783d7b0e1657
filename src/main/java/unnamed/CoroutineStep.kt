package unnamed

import android.os.SystemClock
import androidx.activity.result.ActivityResult
import com.google.gson.reflect.TypeToken
import com.priravik.priravik.feature.main.MainActivityV2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import unnamed.AnalyticsEvent as LogEvent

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
     * Kinds other than 12 do nothing (the rest, 4 among them, stand in CoroutineStepLeftOut.kt).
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
            else -> return Unit
        }
    }
}
