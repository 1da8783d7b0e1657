/*
 * The library cases of CoroutineTripLoader, which nothing in the tree starts (17:45 decision on
 * mixed switchboards): 0, DataStore's migrations run (runMigrations), and 10, the lifecycle's
 * repeat-while-started loop (collectWhileStarted, with its constructor), moved here verbatim from
 * the constructors, create and invokeSuspend; the whens keep an added `else -> Unit`. Left out of
 * the build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.Gson as JsonMapper
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Job as JobElement
import unnamed.CoroutineContinuation as Continuation2
import unnamed.GsonHelper as JsonUtils
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.core.content.FileProvider
import com.priravik.priravik.feature.edittrip.EditTripActivity
import java.io.File
import java.io.Serializable
import unnamed.OrderViewModel3 as BaseOrderViewModel
import unnamed.OrderViewModel3 as OrderScreenViewModel
import unnamed.OrderViewModel3 as OrderFieldHolder
import unnamed.OrderData as OrderModel
import androidx.lifecycle.LifecycleObserver as LifecycleObserverBase
import net.lingala.zip4j.ZipFile as ZipArchive
import net.lingala.zip4j.model.ExcludeFileFilter
import net.lingala.zip4j.model.ZipParameters as ZipOptions
import net.lingala.zip4j.model.enums.CompressionLevel as ZipCompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod as ZipEncryption
import unnamed.AppEnvironment as AppBuildConfig
import unnamed.CoroutineLauncher as CoroutineHelpers
import androidx.lifecycle.Lifecycle as AppLifecycle
import androidx.lifecycle.Lifecycle.Event.Companion as LifecycleEventFactory
import kotlinx.coroutines.sync.Mutex as LaunchMutex
import kotlin.coroutines.intrinsics.intercepted

internal class CoroutineTripLoaderLeftOut private constructor(
    val caseIndex: Int, completion: Continuation2?
) : SuspendLambdaBase(2, completion) {
    /**
     * Resume point of the state machine: 0 on first entry, 1 after the first suspension, and 2, in
     * runMigrations only, after a suspended migrate call. Any other value reaches the illegalState
     * branch.
     */
    var state = 0
    /**
     * The slots change meaning by case. In case 10, fieldF, fieldI, fieldB and fieldT hold the
     * lifecycle, target state, scope and block, and fieldD and fieldE hold the job and observer
     * refs. In case 0, fieldB holds the migrations and fieldT the cleanup list, while fieldI,
     * fieldD, fieldE and fieldF hold the values saved across suspension.
     */
    var fieldT: Any? = null
    var fieldI: Any? = null
    var fieldB: Any? = null
    var fieldD: Any? = null
    var fieldE: Any? = null
    var fieldF: Any? = null

    /**
     * Fixes caseIndex at 10 and stores the lifecycle, target state, scope and block in the slots
     * that collectWhileStarted and create read back.
     */
    constructor(
        lifecycle: AppLifecycle?, targetState: androidx.lifecycle.Lifecycle.State?, scope: kotlinx.coroutines.CoroutineScope?,
        block: Function2<Any?, Any?, Any?>?, completion: Continuation2?
    ) : this(10, completion) {
        fieldF = lifecycle
        fieldI = targetState
        fieldB = scope
        fieldT = block
    }

    /**
     * Builds a fresh CoroutineTripLoader from the stored slots. Only case 0 uses value, storing it
     * as the initial data in fieldI; case 10 ignores it, and any other case returns null.
     */
    fun create(value: Any?, completion: Continuation2?): Continuation2? {
        when (caseIndex) {
            0 -> {
                val task = CoroutineTripLoader(fieldB as List<*>?, fieldT as ArrayList<*>?, completion, 0)
                task.fieldI = value
                return task
            }

            10 -> return CoroutineTripLoader(
                fieldF as AppLifecycle?, fieldI as androidx.lifecycle.Lifecycle.State?, fieldB as kotlinx.coroutines.CoroutineScope?,
                fieldT as Function2<Any?, Any?, Any?>?, completion
            )
            else -> Unit
        }
        return null
    }

    /**
     * Any caseIndex other than 0 or 10 returns Unit without doing any work.
     */
    fun invokeSuspend(result: Any?): Any? = when (caseIndex) {
        0 -> runMigrations(result)

        10 -> collectWhileStarted(result)
        else -> Unit
    }

    /**
     * Suspends until the continuation handed to the observer resumes. On every path that ends
     * here, the launched job is cancelled and the observer is removed, whether the code returns
     * normally or throws.
     */
    private fun collectWhileStarted(result: Any?): Any? {
        val lifecycle = fieldF as AppLifecycle
        val suspended = COROUTINE_SUSPENDED
        val launchedJob: ValueRef
        val observerRef: ValueRef
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // A lifecycle that is already destroyed returns at once, so no observer is ever
                // added.
                if (lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    return Unit
                }
                launchedJob = ValueRef(0)
                observerRef = ValueRef(0)
                var outcome: Any? = null
                try {
                    val targetState = fieldI as androidx.lifecycle.Lifecycle.State
                    val scope = fieldB as kotlinx.coroutines.CoroutineScope
                    val block = fieldT as Function2<Any?, Any?, Any?>
                    // The refs and state are saved before suspending, so a resume at state 1 can
                    // find them for cleanup.
                    fieldD = launchedJob
                    fieldE = observerRef
                    state = 1
                    val continuation = SuspendContinuation(1, this.intercepted())
                    continuation.initCancellability()
                    // Derives the two events from the target state: for STARTED, upTo gives
                    // ON_START, which starts the block, and downFrom gives ON_STOP, which cancels
                    // it.
                    val startEvent = LifecycleEventFactory.upTo(targetState)
                    val cancelEvent = LifecycleEventFactory.downFrom(targetState)
                    val mutex = LaunchMutex()
                    val observer = RepeatOnLifecycleObserver(startEvent, launchedJob, scope, cancelEvent, continuation, mutex, block)
                    // The ref is filled before addObserver, so the catch can still remove the
                    // observer if a later step throws.
                    observerRef.value = observer
                    lifecycle.addObserver(observer)
                    outcome = continuation.getResult()
                } catch (error: Throwable) {
                    (launchedJob.value as JobElement?)?.cancel(null)
                    val observer = observerRef.value as LifecycleObserverBase?
                    if (observer != null) {
                        lifecycle.removeObserver(observer)
                    }
                    throw error
                }
                // A non-suspended outcome falls through to the shared cleanup below instead of
                // returning early.
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> {
                observerRef = fieldE as ValueRef
                launchedJob = fieldD as ValueRef
                try {
                    // A failed resume result gets the same cancel-and-remove cleanup before it is
                    // rethrown.
                    ResultUtils.throwOnFailure(result)
                } catch (error: Throwable) {
                    (launchedJob.value as JobElement?)?.cancel(null)
                    val observer = observerRef.value as LifecycleObserverBase?
                    if (observer != null) {
                        lifecycle.removeObserver(observer)
                    }
                    throw error
                }
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        (launchedJob.value as JobElement?)?.cancel(null)
        val observer = observerRef.value as LifecycleObserverBase?
        if (observer != null) {
            lifecycle.removeObserver(observer)
        }
        return Unit
    }

    /**
     * Passes the data through each migration in list order. When shouldMigrate(data) is true, it
     * records a MigrationCleanup and replaces data with the result of migrate. For example, with
     * migrations A returning false and B returning true, A leaves data unchanged, B's result is
     * returned, and cleanups gains one entry, for B.
     */
    private fun runMigrations(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val cleanups: MutableList<Any?>
        val iterator: Iterator<*>
        var data: Any?
        var migration: PrefsMigration? = null
        var shouldMigrate: Any? = null
        // true when a resumed shouldMigrate() result still has to be handled
        var checkPending: Boolean
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                data = fieldI
                val migrations = fieldB as List<*>
                cleanups = fieldT as ArrayList<Any?>
                iterator = migrations.iterator()
                checkPending = false
            }
            // Resumes after shouldMigrate suspended: result is the Boolean, and checkPending makes
            // the loop skip fetching the next migration.
            1 -> {
                data = fieldF
                migration = fieldE as PrefsMigration
                iterator = fieldD as Iterator<*>
                cleanups = fieldI as MutableList<Any?>
                ResultUtils.throwOnFailure(result)
                shouldMigrate = result
                checkPending = true
            }
            // Resumes after migrate suspended: result is the new data, and the loop goes on to the
            // next migration.
            2 -> {
                iterator = fieldD as Iterator<*>
                cleanups = fieldI as MutableList<Any?>
                ResultUtils.throwOnFailure(result)
                data = result
                checkPending = false
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            if (!checkPending) {
                if (!iterator.hasNext()) {
                    // An empty list returns the initial data unchanged and adds no cleanups.
                    return data
                }
                migration = iterator.next() as PrefsMigration
                // Everything the loop needs is saved before the call, because a suspension returns
                // from this method and the state 1 branch restores these slots.
                fieldI = cleanups
                fieldD = iterator
                fieldE = migration
                fieldF = data
                state = 1
                shouldMigrate = migration.shouldMigrate(data, this)
                if (shouldMigrate === suspended) {
                    return suspended
                }
            }
            checkPending = false
            if (shouldMigrate as Boolean) {
                val current = migration!!
                // The cleanup entry is added before migrate runs, so a migration whose migrate
                // throws or suspends is already recorded.
                cleanups.add(MigrationCleanup(current, null, 0))
                fieldI = cleanups
                fieldD = iterator
                // These slots are cleared because the state 2 branch reads only the iterator and
                // cleanups.
                fieldE = null
                fieldF = null
                state = 2
                val block = current.migrationBlock
                val preferences = current.sharedPreferences.value as SharedPreferences
                val keys = current.keys
                // The preferences are wrapped in a view limited to the migration's keys, and the
                // result becomes the data for the next migration.
                data = block.migrate(PrefsView(preferences, keys), data, this)
                if (data === suspended) {
                    return suspended
                }
            }
        }
    }
}

// Cases 1, 2, 3, 5, 7, 8 and the else case (11) are back in CoroutineTripLoader: this
// fragment holds the library copies 0 and 10 alone.
