/*
 * Runs many small, unrelated actions through one two-argument suspend lambda class, choosing the
 * action by lambdaId and handing it the single captured target. A caller invokes the instance;
 * invoke has create build a fresh copy bound to the new completion, then runs invokeSuspend on
 * that copy. Only target and lambdaId carry state, so one instance can be invoked repeatedly as a
 * factory. The private aliases and extension members above the class supply names for the support,
 * profile, logging, debug-check and phone-field actions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import unnamed.SuspendActionRunner as ProviderHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import unnamed.AppLog as ErrorReporting
import kotlin.Result
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.pyaterochka.client.R
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.ticket.TicketActivity
import java.io.Serializable
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import unnamed.SuspendLambdaBase as SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import com.priravik.priravik.feature.main.execute
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** SuspendActionRunner's provider (a javax.inject.Provider) under this file's name. */
private typealias l22 = javax.inject.Provider<*>

/**
 * Block 19's names: the app's live-chat check (AppComponent's LiveChatAvailability, execute() =
 * isLiveChatEnabled), the legacy ticket screen (TicketActivity, which the block opens) and the support screen's
 * default destination, the live chat (as the main screen's support item opens it).
 */
private typealias CanOpenLiveChatUseCase = LiveChatAvailability
/**
 * Block 19 casts the legacy ticket provider's result to this alias and then discards it.
 */
private typealias LegacyTicketActivityProvider = Class<*>
/**
 * Reaches the app component by casting the hosting application to ComponentHolder, so it throws
 * ClassCastException under any other application class. It returns the provider itself; block 19
 * calls get() and casts the result.
 */
private val UnbindBankCardPollRationaleFragment.canOpenLiveChatUseCase
    get() = ((requireActivity().application as ComponentHolder).getComponent() as AppComponent).appLinkHandlerProvider
/**
 * Each read builds a new Provider whose get() returns TicketActivity's class.
 */
private val UnbindBankCardPollRationaleFragment.legacyTicketActivityProvider get() = javax.inject.Provider { TicketActivity::class.java }
/**
 * Both support actions, blocks 19 and 2, open support at this destination.
 */
private object SupportSource { val DEFAULT = SupportDestination.LIVE_CHAT }

/** Block 2's names: the profile is the personal-data screen (its support request's "Write to chat",
 * DialogActionListener 6), with the app's live-chat check and its strings. */
private typealias PersonalDataFragment = ProfileFragment
/**
 * Unlike the rationale fragment's version, this property calls get() and casts the result itself,
 * so block 2 calls execute() on it directly.
 */
private val ProfileFragment.canOpenLiveChatUseCase
    get() = ((requireActivity().application as ComponentHolder).getComponent() as AppComponent).appLinkHandlerProvider.get() as CanOpenLiveChatUseCase
/**
 * Block 2 reads the ticket title through these strings rather than through the fragment's
 * getString.
 */
private fun ProfileFragment.resourceProvider() = strings()

/** Blocks 7's report of a failure: the app's error log (AppLog.logError). */
private fun ErrorReporting.report(owner: Any?, failure: Throwable) = logError(owner, failure)

/** Block 14's names: the environment is the app's build facts (AppEnvironment), its debug check theirs. */
private typealias Environment = AppEnvironment
/**
 * When this returns true, block 14 turns crash collection off.
 */
private fun AppEnvironment.isDebug() = isDebugBuild()

/** Block 0's name for the phone field's formatted number (its international result). */
private val InternationalPhoneResult.formattedNumber get() = resultPhone

/**
 * Several small suspend blocks sharing one class; [lambdaId] selects the block
 * and [target] is the object it captured.
 */
class MultiCaseContinuation(
    @JvmField val target: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val lambdaId: Int,
) : SuspendLambda(2, continuation), (Any?, Any?) -> Any? {

    /**
     * Builds a new instance with the same target and lambdaId and the given completion; value is
     * ignored. Each cast checks that target has the type its block expects and throws
     * ClassCastException otherwise. Any id not listed, 23 included, produces an instance with id
     * 23, which takes invokeSuspend's else branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The cast is unchecked, so a completion with another result type fails only when it is
        // resumed.
        val continuation = completion as Continuation<Any?>
        val captured = target
        return when (lambdaId) {
            0 -> MultiCaseContinuation(captured as PhoneEditText, continuation, 0)
            5 -> MultiCaseContinuation(captured as WebView, continuation, 5)
            3 -> MultiCaseContinuation(captured as SuspendingTaskRunner, continuation, 3)
            6 -> MultiCaseContinuation(captured as ProviderHolder, continuation, 6)
            22 -> MultiCaseContinuation(captured as ProviderHolder, continuation, 22)
            19 -> MultiCaseContinuation(captured as UnbindBankCardPollRationaleFragment, continuation, 19)
            11 -> MultiCaseContinuation(captured as SoundPlayer, continuation, 11)
            1 -> MultiCaseContinuation(captured as ResultViewModel, continuation, 1)
            4 -> MultiCaseContinuation(captured as DependencyWarmer, continuation, 4)
            8 -> MultiCaseContinuation(captured as AdvertisingIdFetcher, continuation, 8)
            9 -> MultiCaseContinuation(captured as StateSnapshot, continuation, 9)
            17 -> MultiCaseContinuation(captured as ActionHost, continuation, 17)
            7 -> MultiCaseContinuation(captured as ScreenStateTracker, continuation, 7)
            10 -> MultiCaseContinuation(captured as PendingEventDispatcher, continuation, 10)
            12 -> MultiCaseContinuation(captured as LoginFlowViewModel, continuation, 12)
            20 -> MultiCaseContinuation(captured as ActiveSessionHolder, continuation, 20)
            2 -> MultiCaseContinuation(captured as PersonalDataFragment, continuation, 2)
            14 -> MultiCaseContinuation(captured as SdkInitializer, continuation, 14)
            15 -> MultiCaseContinuation(captured as ActionScheduler, continuation, 15)
            16 -> MultiCaseContinuation(captured as RefreshingViewModel, continuation, 16)
            18 -> MultiCaseContinuation(captured as ReloadingScope, continuation, 18)
            21 -> MultiCaseContinuation(captured as LifecycleAwareClient, continuation, 21)
            13 -> MultiCaseContinuation(captured as ConfigLoader, continuation, 13)
            else -> MultiCaseContinuation(captured as ProviderHolder, continuation, 23)
        } as Continuation<Unit>
    }

    /**
     * p1 is ignored and p2 must be a Continuation. The copy starts with Result.success(Unit), and
     * each branch returns its value straight away, so one call runs the chosen action from start
     * to end.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as MultiCaseContinuation).invokeSuspend(Result.success(Unit))

    /**
     * No branch reads result. Action blocks return Unit; blocks 3, 4, 6, 8, 9, 22 and the else
     * branch return a value to the caller.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val phoneEditText = target as PhoneEditText
                // Replaces the field's text with the international form of its own number, so any
                // listener on the text runs again.
                phoneEditText.setText(phoneEditText.interPhone.formattedNumber)
                Unit
            }
            5 -> {
                (target as WebView).evaluateJavascript("execute();", null)
                Unit
            }
            3 -> {
                val collector = target as SuspendingTaskRunner
                // Returns the built flow. Dispatchers are resolved through .value when the block
                // runs, and StateLambdas with id 7 carries the runner so the flow can reach it.
                AndroidUtils.buildFlowWithDefaults(
                    collector.dispatchers.value as CoroutineDispatchers,
                    collector.scope,
                    null,
                    StateLambdas(collector, null, 7),
                    10,
                )
            }
            11 -> {
                val soundPlayer = target as SoundPlayer
                if (soundPlayer.isPlaying()) {
                    // stop is called only while playing, and is skipped when no media player
                    // exists; release and reset then run in either case, in that order.
                    soundPlayer.mediaPlayer()?.stop()
                }
                soundPlayer.release()
                soundPlayer.reset()
                Unit
            }
            19 -> {
                val fragment = target as UnbindBankCardPollRationaleFragment
                // With live chat on, the user goes to support's live chat; otherwise a new ticket
                // opens in TicketActivity with the NewTicket title.
                if ((fragment.canOpenLiveChatUseCase.get() as CanOpenLiveChatUseCase).execute()) {
                    val context = fragment.requireContext()
                    SupportNavigation.openSupport(context, SupportSource.DEFAULT)
                } else {
                    fragment.legacyTicketActivityProvider.get() as LegacyTicketActivityProvider
                    val title = fragment.getString(R.string.NewTicket)
                    val context = fragment.requireContext()
                    // Stored as a boxed Long, not as a primitive extra
                    val boundRideId: Serializable = -1L
                    val intent = Intent(context, TicketActivity::class.java)
                    intent.putExtra("new_ticket", true)
                    intent.putExtra("from_trip_extra", false)
                    intent.putExtra("bound_ride_id_extra", boundRideId)
                    intent.putExtra("TICKET_TYPE_KEY_EXTRA", "")
                    intent.putExtra("TICKET_TYPE_VALUE_EXTRA", title)
                    context.startActivity(intent)
                }
                // Runs after either branch. Both branches call requireContext, which throws on a
                // detached fragment, so the host activity here is normally present and is closed.
                fragment.activity?.finish()
                Unit
            }
            // Blocks 6 and 22 share the same body: each returns a fresh get() from the runner's
            // provider.
            6 -> ((target as ProviderHolder).provider as l22).get()
            22 -> ((target as ProviderHolder).provider as l22).get()
            1 -> {
                val viewModel = target as ResultViewModel
                val pendingResult = viewModel.pendingResult
                // Each run posts exactly one event: the pending result when it is set, otherwise
                // the EmptyResult marker on the other event.
                if (pendingResult != null) {
                    viewModel.resultEvent.post(pendingResult)
                } else {
                    viewModel.emptyResultEvent.post(EmptyResult)
                }
                Unit
            }
            4 -> {
                val warmer = target as DependencyWarmer
                // The primary instance is fetched and dropped; the block's value is the secondary
                // provider's instance.
                warmer.primaryProvider.get()
                (warmer.secondaryProvider as l22).get()
            }
            8 -> {
                val context = (target as AdvertisingIdFetcher).context
                // getAdvertisingIdInfo must not run on the main thread, and it throws when the ID
                // service is unavailable. runCatching turns any such failure into a SEVERE log
                // entry and a null result instead of an exception.
                val id = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(context).id }
                val failure = id.exceptionOrNull()
                if (failure != null) {
                    Logger.getLogger(AdvertisingIdSource::class.java.simpleName).log(Level.SEVERE, null, failure)
                }
                id.getOrNull()
            }
            9 -> target as StateSnapshot
            17 -> {
                (target as ActionHost).pendingAction.run()
                Unit
            }
            7 -> {
                // Resolving .value here creates the registrar on first use if it is lazy.
                val registrar = (target as ScreenStateTracker).receiverRegistrar.value as ScreenReceiverRegistrar
                val context = target.context
                // isRegistered is set only after registerReceiver returns, so a failed attempt
                // leaves it false and the next run tries again. The receiver hears screen-off and
                // user-present broadcasts.
                if (!registrar.isRegistered) {
                    val failure = runCatching {
                        val receiver = registrar.receiver
                        val filter = IntentFilter()
                        filter.addAction("android.intent.action.SCREEN_OFF")
                        filter.addAction("android.intent.action.USER_PRESENT")
                        context.registerReceiver(receiver, filter)
                        registrar.isRegistered = true
                    }.exceptionOrNull()
                    if (failure != null) {
                        // Failures are logged through AppLog rather than rethrown, so the block
                        // still returns Unit.
                        ErrorReporting.report(registrar, failure)
                    }
                }
                Unit
            }
            10 -> {
                val dispatcher = target as PendingEventDispatcher
                // Locks are always taken in this order, pending events then handlers, and both are
                // held while every handler runs.
                synchronized(dispatcher.pendingEvents) {
                    val iterator = dispatcher.pendingEvents.iterator()
                    while (iterator.hasNext()) {
                        val event = iterator.next()
                        synchronized(dispatcher.handlers) {
                            // Every handler sees the event; it is removed once at most
                            var removed = false
                            for (handler in dispatcher.handlers) {
                                if (handler.handle(event) && !removed) {
                                    iterator.remove()
                                    removed = true
                                }
                            }
                        }
                    }
                }
                Unit
            }
            12 -> {
                val viewModel = target as LoginFlowViewModel
                // Opens the LOGIN route, prefilled with the saved login, passing false as the
                // route's second argument.
                viewModel.navigator.navigate("LOGIN", LoginRoute(viewModel.loginStore.savedLogin(), false))
                Unit
            }
            20 -> {
                val holder = target as ActiveSessionHolder
                val session = holder.activeSession
                if (session != null) {
                    val registry = session.registry
                    // The session's job is cancelled before its listeners are unregistered.
                    // activeSession is cleared even when it was already null, so repeated runs are
                    // harmless.
                    session.job.cancel(null)
                    val extraListener = session.extraListener
                    if (extraListener != null) {
                        registry.unregister(extraListener)
                    }
                    registry.unregister(session)
                }
                holder.activeSession = null
                Unit
            }
            2 -> {
                val fragment = target as PersonalDataFragment
                // Same choice as block 19, but the ticket uses the personal-data title and type
                // key, and the activity is left open.
                if (fragment.canOpenLiveChatUseCase.execute()) {
                    val context = fragment.requireContext()
                    SupportNavigation.openSupport(context, SupportSource.DEFAULT)
                } else {
                    val context = fragment.requireContext()
                    val title = fragment.resourceProvider().getString(R.string.ChangePersonalDataTicketTitle)
                    // Stored as a boxed Long, not as a primitive extra
                    val boundRideId: Serializable = -1L
                    val intent = Intent(context, TicketActivity::class.java)
                    intent.putExtra("new_ticket", true)
                    intent.putExtra("from_trip_extra", false)
                    intent.putExtra("bound_ride_id_extra", boundRideId)
                    intent.putExtra("TICKET_TYPE_KEY_EXTRA", "1343")
                    intent.putExtra("TICKET_TYPE_VALUE_EXTRA", title)
                    context.startActivity(intent)
                }
                Unit
            }
            14 -> {
                val initializer = target as SdkInitializer
                val context = initializer.context
                val environment = initializer.environment.value as Environment
                // Firebase setup and analytics setup are caught separately, so a Firebase failure
                // is logged and analytics still configures. In a debug build isDebug() is true, so
                // crash collection is set to false.
                val crashReportingFailure = runCatching {
                    FirebaseApp.initializeApp(context)
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!environment.isDebug())
                }.exceptionOrNull()
                if (crashReportingFailure != null) {
                    ErrorReporting.report(initializer, crashReportingFailure)
                }
                val analytics = initializer.analyticsInitializer.value as AnalyticsInitializer
                val analyticsFailure = runCatching {
                    (analytics.client.value as AnalyticsClient).configure(
                        AnalyticsConfigs.build(analytics.appInfo.value as AppInfoProvider, analytics.environment.value as Environment),
                        true,
                    )
                }.exceptionOrNull()
                if (analyticsFailure != null) {
                    ErrorReporting.report(initializer, analyticsFailure)
                }
                Unit
            }
            15 -> {
                val scheduler = target as ActionScheduler
                // Starts SchedulerLambdas in the scheduler's own context and returns Unit without
                // waiting for it.
                scheduler.launch(scheduler.context(), SchedulerLambdas(scheduler, null, 0))
                Unit
            }
            16 -> {
                val viewModel = target as RefreshingViewModel
                val job = viewModel.refreshJob
                // A new refresh starts only when none exists or the last one is no longer active,
                // so runs during a refresh do not start a second one.
                if (job == null || !job.isActive) {
                    viewModel.refreshJob = viewModel.viewModelScope.launch(
                        block = RefreshingLambdas(viewModel, null, 10) as suspend CoroutineScope.() -> Unit,
                    )
                }
                // Registered on every run, even when no refresh was launched, so three runs attach
                // three completion handlers to the scope's job.
                viewModel.viewModelScope.coroutineContext.job.invokeOnCompletion(CompletionLambdas(viewModel, 1))
                Unit
            }
            18 -> {
                val scope = target as ReloadingScope
                // Fire-and-forget: the reload runs in the scope with false, and this block returns
                // at once.
                scope.launch(block = ReloadTask(scope, false, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            21 -> {
                // ProcessLifecycleOwner's lifecycle accepts observers only on the main thread;
                // each run adds another observer for the client.
                ProcessLifecycleOwner.get().lifecycle.addObserver(ObserverLambdas(target as LifecycleAwareClient, 3))
                Unit
            }
            13 -> {
                val loader = target as ConfigLoader
                val source = loader.source as ConfigStore
                // The chain wraps the store's SourceLambdas in SingleCall, schedules it on an
                // executor backed by Dispatchers.IO, and delivers the result to ConsumerLambdas,
                // which carries the loader. subscribe gets null as its second argument.
                val callable = SourceLambdas(source, 6)
                val single = SingleCall(callable, 0)
                val scheduler = Dispatchers.IO.asExecutor()
                ScheduledCall(single, scheduler).subscribe(ConsumerLambdas(loader, 17), null)
                Unit
            }
            else -> ((target as ProviderHolder).provider as l22).get()
        }
    }
}
