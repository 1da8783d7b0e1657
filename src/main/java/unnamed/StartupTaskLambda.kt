/*
 * Runs one of many unrelated startup and screen tasks as a coroutine body. The integer task code
 * picks the branch, and the shared target is cast to the type that branch expects. invoke builds a
 * fresh instance with the same target and task and then runs invokeSuspend with Unit, so each call
 * starts from a new lambda. Startup branches set up attribution, logging, activity lifecycle
 * callbacks and notification channels, while screen branches reset view-model state or push values
 * into LiveData. If the target's type doesn't match the task code, the first cast in that branch
 * throws ClassCastException.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineJobRunner
import unnamed.ScopedStateHolder
// task 13's step is the initializer's own (its kind 6 clashes with SessionStartStep 6, the trip info).

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.appsflyer.registerSessionReadyListener
import com.pyaterochka.client.R
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import java.util.logging.LogManager
import timber.log.Timber
import timber.log.Timber.DebugTree

/**
 * Coroutine body shared by several startup and screen tasks; [task] selects which one runs
 * against the object held in [context].
 */
private typealias ErrorLog = AppLog

// Tasks 25 and 27: the order's payment type is its payment info.
private val OrderData.paymentType get() = paymentInfo

// Task 3: the settings' context is the app's.
private val AppInfoProvider.context get() = appContext()

/**
 * Pairs one target object with one task code. The arity of 2 passed to the base matches invoke's
 * two arguments, and the second of those must be the completion continuation.
 */
class StartupTaskLambda(
    val target: Any?,
    completion: Continuation<*>?,
    val task: Int
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    // The incoming value is ignored; the new instance copies only target and task, so every run of
    // the same code acts on the same object.
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StartupTaskLambda(target, completion, task) as Continuation<Unit>

    // p2 is cast to Continuation, so calling this with anything else as the second argument throws
    // before any task runs.
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StartupTaskLambda).invokeSuspend(Unit)

    // The resume value goes through the failure check before the switch. What a branch evaluates
    // to becomes the result: Unit for most, the provider's value for 1, 7 and 19, the fourth get()
    // for 5 and 12, the string for 11, and the launch result for 6, 13 and else.
    override fun invokeSuspend(result: Any?): Any? {
        val context = target
        ResultChecks.throwOnFailure(result)
        // Codes with no branch of their own, such as 9 or 29, fall through to the else branch,
        // which starts the session coroutine.
        return when (task) {
            0 -> {
                val handler = context as AltchaChallengeHandler
                // If no popup is showing, the safe call skips the dismiss and the task still
                // returns Unit.
                handler.captchaPopup?.dismiss()
                Unit
            }
            1 -> {
                val binding = context as SuspendActionRunner
                (binding.provider as LocationSource).get()
            }
            2 -> {
                val init = context as DelegatedLoader
                // Tasks 2 and 4 hand the same loader to the main executor, differing only in the
                // TaskRunnable index (0 here, 1 in task 4).
                MainTaskExecutor.instance.dispatcher.dispatch(TaskRunnable(init, 0))
                Unit
            }
            3 -> {
                val setup = context as SessionInitializer
                val castedSettings = setup.settings.value as AppInfoProvider
                val flyerKey = castedSettings.context.getString(R.string.module_config_appsflyer_key)
                // A blank key skips all attribution setup, so the library is never initialized in
                // that build.
                if (flyerKey.isNotBlank()) {
                    // A blank or empty stored id is replaced by a random UUID. That UUID isn't
                    // written back here, so each run without a stored id reports a different user
                    // id.
                    val sessionId = (setup.sessionStore.value as SessionIdProvider).id().takeIf { it.isNotBlank() }
                        ?: UUID.randomUUID().toString()
                    setup.logScope.value as DebugSettings
                    // Only an explicit true turns on debug logging; a null or false flag leaves it
                    // off.
                    val isDebugLog = DebugSettings.getFlag(DebugFlag.LOGGING) == true

                    AppsFlyerLib.getInstance().apply {
                        setHost("", "appsflyersdk.com")
                        setCustomerUserId(sessionId)
                        setAndroidIdData(sessionId)
                        setCollectAndroidID(false)
                        setOutOfStore(castedSettings.isOutOfStore())
                        setDebugLog(isDebugLog)
                        // 20 * 60 gives 1200, the minimum gap in seconds between sessions, which
                        // is twenty minutes.
                        setMinTimeBetweenSessions(20 * 60)

                        // The flag is handed to the deep-link callback, so that callback and the
                        // setup share one consumed state for this initialization.
                        val consumed = AtomicBoolean(false)
                        // The deep-link subscription is registered before init, and the
                        // session-ready listener after it.
                        subscribeForDeepLink(AttributionCallback(1, setup, consumed))

                        init(flyerKey, AppsFlyerListener(), setup.context)
                        registerSessionReadyListener(SessionReadyController(this, 3))
                    }
                }
                Unit
            }
            4 -> {
                val init = context as DelegatedLoader
                MainTaskExecutor.instance.dispatcher.dispatch(TaskRunnable(init, 1))
                Unit
            }
            5 -> {
                // Tasks 5 and 12 are identical: each resolves four providers in order, and the
                // result is the fourth one's value.
                val config = context as SuspendRunnerLambda
                config.run {
                    first.get()
                    second.get()
                    third.get()
                    fourth.get()
                }
            }
            6 -> {
                val init = context as SessionInitializer
                // Starts the session coroutine in the session store's scope with step 23. Tasks 13
                // and else use the same launcher call with different scopes and steps.
                CoroutineLauncher.launchDefault(
                    init.sessionStore.value as CoroutineScope,
                    init.context as CoroutineContext,
                    null,
                    CoroutineAction(init, null, 23),
                    10
                )
            }
            7 -> {
                // Tasks 1, 7 and 19 are identical and return whatever the location provider
                // yields.
                val binding = context as SuspendActionRunner
                (binding.provider as LocationSource).get()
            }
            8 -> {
                val state = context as CoroutineJobRunner
                val holder = (state.scopedState as Lazy<*>).value as ScopedStateHolder
                // getAndSet makes registration happen at most once per holder, even if this task
                // runs repeatedly or from several threads at once. The flag is set even when the
                // context isn't an Application and nothing gets registered.
                if (!holder.started.getAndSet(true)) {
                    runCatching {
                        val ctx = holder.context
                        (ctx as? Application)?.registerActivityLifecycleCallbacks(holder.eventHandler)
                    }.onFailure {
                        // A failed registration is logged and swallowed, so startup continues, but
                        // the started flag stays true and later runs won't try again.
                        ErrorLog.log(holder, it)
                    }
                }
                Unit
            }
            10 -> {
                val data = context as RefreshViewModel
                data.refreshFavorites()
                Unit
            }
            11 -> {
                val holder = context as ApiClient2
                // Reading the lazy value forces the service to initialize; the branch then returns
                // a fixed string in place of that service.
                holder.serviceLazy.value
                "google"
            }
            12 -> {
                val config = context as SuspendRunnerLambda
                config.run {
                    first.get()
                    second.get()
                    third.get()
                    fourth.get()
                }
            }
            13 -> {
                val init = context as SessionInitializer
                // Here the scope comes from the lazy step holder and the context from the settings
                // store, unlike tasks 6 and else, which both use the session store and the
                // initializer's context.
                CoroutineLauncher.launchDefault(
                    init.lazyStepSix.value as CoroutineScope,
                    init.settingsStore,
                    null,
                    SessionStartStep(init, null, 6),
                    10
                )
            }
            14 -> {
                val state = context as TrackerHolder
                val holder = state.tracker.value as ActivityTracker
                val ctx = holder.context
                (ctx as? Application)?.registerActivityLifecycleCallbacks(TrackerCallbacks(holder.source, holder, ctx))
                Unit
            }
            15 -> {
                val holder = context as ServiceStateHolder2
                holder.let {
                    // The state is posted only when the context is supported and the requirement
                    // isn't already met. postValue delivers it later on the main thread.
                    if (ContextChecks.isSupported(it.context) && !ContextChecks.isSatisfied(it.source, it.context)) {
                        it.stateFlow.postValue(Unit)
                    }
                }
                Unit
            }
            16 -> {
                val state = context as CoroutineJobRunner
                (state.scopedState as Lazy<*>).value as DebugSettings
                val isDebug = DebugSettings.getFlag(DebugFlag.LOGGING) == true
                // Timber gets a debug tree only in debug mode, and nothing here removes trees
                // planted by earlier runs.
                if (isDebug) Timber.plant(DebugTree())
                val rootLogger = LogManager.getLogManager().getLogger("")
                // The root logger's handlers are always cleared, so in non-debug mode
                // java.util.logging output has no handler at this level.
                rootLogger.handlers.forEach { handler -> rootLogger.removeHandler(handler) }
                if (isDebug) {
                    rootLogger.addHandler(AppLogHandler())
                    // FINER lets fine-grained records through to the app's handler while debug
                    // logging is on.
                    rootLogger.level = Level.FINER
                }
                Unit
            }
            17 -> {
                val fragment = context as LoginCodeFragment
                fragment.viewModel.resetState()
                Unit
            }
            18 -> {
                val vm = context as PhoneAuthViewModel
                vm.resetState()
                Unit
            }
            19 -> {
                val binding = context as SuspendActionRunner
                (binding.provider as LocationSource).get()
            }
            20 -> throw NullPointerException()
            21 -> {
                val model = context as NotificationSetup
                model.run {
                    val cx = model.context
                    val settings = model.settings.value
                    // Each channel is created in its own runCatching, so a failure on one channel
                    // is logged and the remaining channels are still attempted.
                    runCatching {
                        // Channel id 10 is the quiet default channel, named after the app, with no
                        // sound, lights or vibration.
                        val generalChannel =
                            NotificationChannel(
                                "10",
                                (settings as AppInfoProvider).getAppName(),
                                NotificationManager.IMPORTANCE_DEFAULT
                            )
                                .apply {
                                    setSound(null, null)
                                    enableLights(false)
                                    enableVibration(false)
                                    lightColor = Color.GREEN
                                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                                }

                        // If the manager lookup returns null, the channel is silently not created
                        // and nothing is logged.
                        val notificationManager = model.manager(cx)
                        notificationManager?.createNotificationChannel(generalChannel)
                    }.onFailure { throwable ->
                        ErrorLog.log(model, throwable)
                    }
                    runCatching {
                        // Channels 1 and 2 share a name and high importance. Channel 1 plays the
                        // packaged sound with the ringtone usage, and channel 2 has no sound.
                        val pushChannel = NotificationChannel(
                            "1",
                            cx.getString(R.string.messages),
                            NotificationManager.IMPORTANCE_HIGH
                        ).apply {
                            // For a channel id that already exists, Android keeps the user's
                            // existing sound, light and vibration settings, so changes here reach
                            // only channels not yet created.
                            setSound(
                                Uri.parse("android.resource://" + cx.packageName + "/2131951624"),
                                AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .build()
                            )
                            enableLights(true)
                            enableVibration(true)
                            lightColor = Color.GREEN
                            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        }

                        val notificationManager = model.manager(cx)
                        notificationManager?.createNotificationChannel(pushChannel)
                    }.onFailure { throwable ->
                        ErrorLog.log(model, throwable)
                    }
                    runCatching {
                        val pushWithoutSoundChannel = NotificationChannel(
                            "2",
                            cx.getString(R.string.messages),
                            NotificationManager.IMPORTANCE_HIGH
                        ).apply {
                            setSound(null, null)
                            enableLights(true)
                            enableVibration(true)
                            lightColor = Color.GREEN
                            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        }

                        val notificationManager = model.manager(cx)
                        notificationManager?.createNotificationChannel(pushWithoutSoundChannel)
                    }.onFailure { throwable ->
                        ErrorLog.log(model, throwable)
                    }
                    runCatching {
                        // The call channel hides its badge and has no sound, lights or vibration,
                        // so its alerts come only from high importance.
                        val callChannel =
                            NotificationChannel("3", cx.getString(R.string.Call), NotificationManager.IMPORTANCE_HIGH)
                                .apply {
                                    setSound(null, null)
                                    setShowBadge(false)
                                    enableLights(false)
                                    enableVibration(false)
                                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                                }

                        val notificationManager = model.manager(cx)
                        notificationManager?.createNotificationChannel(callChannel)
                    }.onFailure { throwable ->
                        ErrorLog.log(model, throwable)
                    }
                    runCatching {
                        // Channel 4 reuses channel 1's sound and attributes but shows a badge.
                        val whatsAppChannel =
                            NotificationChannel("4", cx.getString(R.string.Chat), NotificationManager.IMPORTANCE_HIGH)
                                .apply {
                                    setSound(
                                        Uri.parse("android.resource://" + cx.packageName + "/2131951624"),
                                        AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                            .build()
                                    )
                                    setShowBadge(true)
                                    enableLights(true)
                                    enableVibration(true)
                                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                                }

                        val notificationManager = model.manager(cx)
                        notificationManager?.createNotificationChannel(whatsAppChannel)
                    }.onFailure { throwable ->
                        ErrorLog.log(model, throwable)
                    }
                }
                Unit
            }
            22 -> {
                val binding = context as SuspendActionRunner
                // The provider here is a Lazy whose value must be an EventLiveData. Its first
                // access happens on this coroutine's thread, and only then is the dispatch queued
                // on the main executor.
                val target = (binding.provider as Lazy<*>).value as EventLiveData
                MainTaskExecutor.instance.dispatcher.dispatch(TaskRunnable(target, 2))
                Unit
            }
            23 -> {
                val state = context as CoroutineJobRunner
                val holder = (state.scopedState as Lazy<*>).value as ScopedStateHolder
                val callback = IndexedCallback(holder, 1)

                val ctx = holder.context
                (ctx.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
                    LifecycleForwarder(1, holder, callback)
                )
                Unit
            }
            24 -> {
                val fragment = context as OrderMapFragment2
                val viewModel = fragment.orderMapViewModel
                // Order of steps: restart the order source, cancel location updates, run the map
                // job, then replace the state.
                viewModel.run {
                    (orderSource as RestartableOrderSource).restart()
                    locationSource.cancel()
                    mapJob(MapActions.atomicFlag)
                    // Replace the state with a freshly built one, retrying on concurrent updates.
                    val stateFlow = _stateFlow
                    do {
                        val current = stateFlow.value
                    } while (!stateFlow.compareAndSet(current, buildAddressLabel()))
                }
                Unit
            }
            25 -> {
                val holder = context as OrderDraftHolder2
                holder.let {
                    val live = holder.liveData
                    val paymentType = (StateRegistry.get((holder.event as OrderScreenParams).id).state.value as OrderData).paymentType
                    // A missing payment type maps to null, so the LiveData is cleared and doesn't
                    // keep an old method.
                    val paymentMethod = paymentType?.let { type -> PaymentMethodMapper.map(type) }
                    // setValue is allowed only on the main thread and updates at once; elsewhere
                    // postValue queues the update, so observers see it later.
                    if (Looper.getMainLooper().isCurrentThread) {
                        live.setValue(paymentMethod)
                    } else {
                        live.postValue(paymentMethod)
                    }
                }
                Unit
            }
            26 -> {
                val fragment = context as CreateOrderModel2
                fragment.load()
                Unit
            }
            27 -> {
                val viewModel = context as OrderPaymentModel2
                viewModel.run {
                    val live = viewModel.paymentLiveData
                    // Same lookup as task 25, but keyed by the view model's own event id. A
                    // StateRegistry entry whose value isn't OrderData fails the cast.
                    val paymentType = (StateRegistry.get((event as OrderScreenParams).id).state.value as OrderData).paymentType
                    val paymentMethod = paymentType?.let { type -> PaymentMethodMapper.map(type) }
                    if (Looper.getMainLooper().isCurrentThread) {
                        live.setValue(paymentMethod)
                    } else {
                        live.postValue(paymentMethod)
                    }
                }
                Unit
            }
            28 -> {
                val viewModel = context as TariffsStateModel2
                // Both states are forced to false, immediately on the main thread or posted from
                // any other thread.
                viewModel.run {
                    primaryState.let { live ->
                        val state = false
                        if (Looper.getMainLooper().isCurrentThread) {
                            live.setValue(state)
                        } else {
                            live.postValue(state)
                        }
                    }
                    secondaryState.let { live ->
                        val state = false
                        if (Looper.getMainLooper().isCurrentThread) {
                            live.setValue(state)
                        } else {
                            live.postValue(state)
                        }
                    }
                }
                Unit
            }
            else -> {
                val config = context as SessionInitializer
                // The else branch launches step 25 in the session store's scope; every code
                // without its own branch ends up here.
                CoroutineLauncher.launchDefault(
                    config.sessionStore.value as CoroutineScope,
                    config.context as CoroutineContext,
                    null,
                    CoroutineJob(config, null, 25),
                    10
                )
            }
        }
    }
}
