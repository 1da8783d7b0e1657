package unnamed

import kotlin.Result
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.GetBooleanSystemParameterUseCase as FeatureConfig
import unnamed.LoginResponseDto as StoredProfile
import unnamed.ActivityResultLauncher2 as IntentLauncher
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.priravik.feature.app_launcher_icon.ChangeIconInitializer.ChangeIconBackgroundWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/**
 * Suspend blocks for the map screens, the launcher icon work, place info loading, image caching,
 * intent launching, analytics start-up and template saving. [caseId] selects the block and
 * [label] holds the point at which a suspended block resumes.
 */
@Suppress("UNCHECKED_CAST")
class AddressSearchCoroutine private constructor(
    @JvmField val caseId: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Starts at 0 for a fresh run. Each suspension point sets its own value before the suspending
     * call, so the next invokeSuspend continues right after that call. A value the current block
     * does not expect throws IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    // Captured values and values kept across suspension points.
    @JvmField
    var captured: Any? = null

    @JvmField
    var argument: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var saved: Any? = null

    @JvmField
    var pending: Any? = null

    @JvmField
    var receiver: Any? = null

    /**
     * caseId 2. create stores the scope in argument.
     */
    constructor(scheduler: ChangeIconScheduler, completion: Continuation<Any?>?) : this(2, completion) {
        this.extra = scheduler
    }

    /**
     * Used by caseId 7 and 8. captured, argument and extra mean different things in each.
     */
    constructor(
        intentBuilder: IntentBuilder,
        activity: FragmentActivity,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.receiver = intentBuilder
        this.owner = activity
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

    /**
     * Builds a fresh instance for the same caseId and copies the captured fields into it. For
     * cases 1, 2, 6 and 9, the incoming value is kept in the field that block later reads as its
     * CoroutineScope: receiver, argument, owner and captured respectively.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (caseId) {
            2 -> AddressSearchCoroutine(extra as ChangeIconScheduler, continuation).also { it.argument = value }
            7 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as RequestCode,
                argument as IntentLauncher?,
                extra as LaunchListener,
                continuation,
                7,
            )
            8 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as IntentLauncher?,
                argument as LaunchListener,
                extra as String?,
                continuation,
                8,
            )
            else -> throw NoWhenBranchMatchedException()
        }
        return created as Continuation<Unit>
    }

    /**
     * Every call runs on a new copy from create, so concurrent invocations never share label or
     * the fields saved across suspension.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AddressSearchCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        return when (caseId) {
            2 -> {
                val coroutineScope = argument as CoroutineScope
                lateinit var requestBuilder: OneTimeWorkRequest.Builder
                lateinit var entries: Array<Pair<String, Boolean>?>
                lateinit var loginKey: String
                lateinit var scheduler: ChangeIconScheduler
                var storedProfile: Any? = null
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        scheduler = extra as ChangeIconScheduler
                        try {
                            requestBuilder = OneTimeWorkRequest.Builder(ChangeIconBackgroundWorker::class.java)
                            entries = arrayOfNulls(2)
                            val profileFlow = (scheduler.profileRepository.value as ProfileRepository).profile()
                            argument = coroutineScope
                            pending = scheduler
                            saved = entries
                            // The key string is parked with the other values because loginKey is
                            // only assigned once the profile is available.
                            receiver = "extraHasLogin"
                            owner = entries
                            captured = requestBuilder
                            label = 1
                            storedProfile = suspend { profileFlow.firstOrNull() }.startCoroutineUninterceptedOrReturn(this)
                            if (storedProfile === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            loginKey = "extraHasLogin"
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        requestBuilder = captured as OneTimeWorkRequest.Builder
                        entries = owner as Array<Pair<String, Boolean>?>
                        loginKey = receiver as String
                        scheduler = pending as ChangeIconScheduler
                        try {
                            ResultUtils.throwOnFailure(result)
                            storedProfile = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome: Result<Any?> = if (failure != null) {
                    Result.failure(failure)
                } else {
                    try {
                        // The login flag is true only when a stored profile exists and hr3.i gives
                        // a non-null value for it.
                        val profile = (storedProfile as StoredProfile?)?.let { toProfile(it) }
                        entries[0] = Pair(loginKey, profile != null)
                        // The icon flag defaults to false when the config lacks
                        // "SHOW_PROMOCODE_APP_ICON".
                        val iconEnabled = (scheduler.featureConfig.value as FeatureConfig).getBoolean("SHOW_PROMOCODE_APP_ICON", false)
                        entries[1] = Pair("extraChangeIconEnabled", iconEnabled)
                        val dataBuilder = Data.Builder()
                        for (entry in entries) {
                            // Both slots are filled above, so the non-null assertion holds.
                            dataBuilder.putBoolean(entry!!.first, entry.second)
                        }
                        val inputData = dataBuilder.build()
                        requestBuilder.setInputData(inputData)
                        requestBuilder.setInitialDelay(1L, TimeUnit.MINUTES)
                        val workRequest = requestBuilder.build()
                        // Work is submitted under the fixed name "CHANGE_ICON_WORK_NAME" with the
                        // REPLACE policy.
                        Result.success(WorkManager.getInstance(scheduler.context).enqueueUniqueWork("CHANGE_ICON_WORK_NAME", ExistingWorkPolicy.REPLACE, workRequest))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    // Cancellation is rethrown so the coroutine still cancels. Any other error
                    // goes to eaa.u and the block returns Unit.
                    if (error is CancellationException) throw error
                    AppLog.logError(coroutineScope, error)
                }
                Unit
            }
            7 -> {
                val intentBuilder = receiver as IntentBuilder
                val requestCode = (captured as RequestCode).value
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                // Label 2 resumes after buildExtras. pending and saved both hold the same intent,
                // so both are restored.
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    intent = created as Intent
                    pending = intent
                    saved = intent
                    label = 2
                    extras = intentBuilder.buildExtras(requestCode, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // The listener is notified even when no launcher was given and nothing was
                // launched.
                intent.putExtras(extras as Bundle)
                (argument as IntentLauncher?)?.launch(launchIntent)
                (extra as LaunchListener).onLaunched(requestCode, null)
                Unit
            }
            8 -> {
                val intentBuilder = receiver as IntentBuilder
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    intent = created as Intent
                    pending = intent
                    saved = intent
                    label = 2
                    extras = intentBuilder.buildExtras(0, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // This variant always uses request code 0 and passes the extra string to the
                // listener.
                intent.putExtras(extras as Bundle)
                (captured as IntentLauncher?)?.launch(launchIntent)
                (argument as LaunchListener).onLaunched(0, extra as String?)
                Unit
            }
            else -> Unit
        }
    }
}
