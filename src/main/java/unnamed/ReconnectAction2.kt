/*
 * Runs one of four coroutine bodies chosen by kind: profile recovery (0), filling a meet-point
 * panel's contact fields (1), loading items (2), or a delayed choice between reconnecting and
 * disconnecting (3). Each invocation first creates a fresh instance through create and then runs
 * invokeSuspend. invokeSuspend is a resumable state machine: resumeState records the suspension
 * point, and on resume the result is checked and execution continues after that point. target
 * carries the boolean flag for kinds 1 to 3, and for kind 0 it carries the recovery outcome across
 * suspensions.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.CoroutineContinuation as ContinuationHandle
import android.os.BaseBundle
import android.os.Looper
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.other.meetpoint.MeetPointsPanel
import java.util.Objects
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import unnamed.ProfileData as ProfileRecord
import unnamed.FlowUtils as StreamUtils
import unnamed.WebSocketConnection as ConnectionController
import unnamed.Connected as ActiveState
import unnamed.ReconnectAction as ConnectionTask
import unnamed.CoroutineLauncher as LaunchUtils

/** Coroutine body shared by several callers; [kind] selects which one runs. */
class ReconnectAction2 : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Records the suspension point reached. 0 means not started, and an unknown value on resume is
     * reported as an illegal state.
     */
    @JvmField
    var resumeState = 0

    @JvmField
    val kind: Int

    @JvmField
    val arg: Any?

    @JvmField
    var target = false

    constructor(target: Boolean, panel: MeetPointsPanel, completion: ContinuationHandle?) : super(2, completion) {
        kind = 1
        this.target = target
        arg = panel
    }

    constructor(viewModel: ItemsViewModel2, target: Boolean, completion: ContinuationHandle?) : super(2, completion) {
        kind = 2
        arg = viewModel
        this.target = target
    }

    constructor(arg: Any?, completion: ContinuationHandle?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.arg = arg
    }

    /**
     * Builds a fresh copy for every run so its state machine starts at 0. Only kind 3 takes its
     * flag from value; the other kinds keep the flag given at construction.
     */
    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        val kind = this.kind
        val arg = this.arg
        when (kind) {
            0 -> return ReconnectAction2(arg as ProfileViewModel2, completion, 0)
            1 -> return ReconnectAction2(target, arg as MeetPointsPanel, completion)
            2 -> return ReconnectAction2(arg as ItemsViewModel2, target, completion)
            else -> {
                // Kind 3 is built through the generic constructor, and value, cast to Boolean,
                // becomes target, so each caller picks reconnect or disconnect per run.
                val action = ReconnectAction2(arg as ConnectionController, completion, 3)
                action.target = value as Boolean
                return action
            }
        }
    }

    /**
     * Both branches do the same thing: create a fresh instance and run it from the start with
     * Unit.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {
        when (kind) {
            0, 1, 2 -> {
                return (create(value, continuation as ContinuationHandle) as ReconnectAction2).invokeSuspend(Unit)
            }
            else -> {
                return (create(value, continuation as ContinuationHandle) as ReconnectAction2).invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Label flow: 0 starts recovery, 1 resumes with the recovery result, 2 resumes after
            // the delay, and 3 resumes with the first profile value.
            0 -> {
                val viewModel = arg as ProfileViewModel2
                val strings = viewModel.strings
                val messages = viewModel.messages
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                val profileRecord: Any?
                if (label == 3) {
                    ResultChecks.throwOnFailure(result)
                    profileRecord = result
                } else {
                    val recovered: Boolean
                    if (label == 2) {
                        recovered = target
                        ResultChecks.throwOnFailure(result)
                    } else {
                        val recoverResult: Any?
                        if (label == 1) {
                            ResultChecks.throwOnFailure(result)
                            recoverResult = result
                        } else if (label == 0) {
                            ResultChecks.throwOnFailure(result)
                            val recoverer = viewModel.profileRecoverer
                            resumeState = 1
                            recoverResult = recoverer.recover(this)
                            if (recoverResult === suspended) {
                                return suspended
                            }
                        } else {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // If recovery failed, the progress indicator is reset and an error message
                        // is sent. The coroutine then ends without refreshing the profile.
                        recovered = recoverResult as Boolean
                        if (!recovered) {
                            val progress = viewModel.progress
                            val progressState = ProgressState2(null, 6, false)
                            // Updates are applied directly on the main thread and posted from any
                            // other thread.
                            if (Looper.getMainLooper().isCurrentThread) {
                                progress.update(progressState)
                            } else {
                                progress.postUpdate(progressState)
                            }
                            val message = strings.getString(R.string.ProgramErrorMsg)
                            if (Looper.getMainLooper().isCurrentThread) {
                                messages.send(message)
                                return Unit
                            }
                            messages.postSend(message)
                            return Unit
                        }
                        val message = strings.getString(R.string.RecoverProfileSuccess)
                        if (Looper.getMainLooper().isCurrentThread) {
                            messages.send(message)
                        } else {
                            messages.postSend(message)
                        }
                        // The success flag is saved before the 3000 ms delay so label 2 can
                        // restore it.
                        target = recovered
                        resumeState = 2
                        if (DelayUtils.delay(3000L, this) === suspended) {
                            return suspended
                        }
                    }
                    // After the delay, the first profile value is awaited, mapped, and written
                    // back with recovery marked unavailable. A null record or a null mapping skips
                    // the update.
                    val profileStream = viewModel.profileRepository.observeProfile()
                    target = recovered
                    resumeState = 3
                    profileRecord = StreamUtils.awaitFirst(profileStream, this)
                    if (profileRecord === suspended) {
                        return suspended
                    }
                }
                val record = profileRecord as ProfileRecord?
                if (record != null) {
                    val profile = ProfileMapper.map(record)
                    if (profile != null) {
                        viewModel.updateProfile(
                            profile.copy(settings = profile.settings.copy(recoveryAvailable = false))
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // Label 0 decides whether to load a contact; label 1 resumes with the loaded name
                // and phone pair.
                val panel = arg as MeetPointsPanel
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                val pair: Pair<*, *>
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    pair = result as Pair<*, *>
                } else {
                    ResultChecks.throwOnFailure(result)
                    // When target is false no contact is loaded, and both fields start empty.
                    if (!target) {
                        pair = Pair("", "")
                    } else {
                        val contactSource = panel.getContactSource()
                        resumeState = 1
                        val loaded = contactSource.loadContact(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                        pair = loaded as Pair<*, *>
                    }
                }
                // first is the name and second is the phone. Both are cast to String, so a pair
                // holding other types throws.
                var name = pair.first as String
                var phone = pair.second as String
                val nameView: TextView = panel.binding.contactName
                val arguments: BaseBundle? = panel.arguments
                // A name or phone passed in the panel arguments overrides the loaded value.
                if (arguments != null) {
                    val string = arguments.getString("extraContactName")
                    if (string != null) {
                        name = string
                    }
                }
                nameView.text = name
                // Watchers are attached after the text is set, so the initial fill is not reported
                // to them.
                panel.binding.contactName.addTextChangedListener(ContactTextWatcher(panel, 1))
                val phoneView: TextView = panel.binding.contactPhone
                val phoneArguments: BaseBundle? = panel.arguments
                if (phoneArguments != null) {
                    val string = phoneArguments.getString("extraContactPhone")
                    if (string != null) {
                        phone = string
                    }
                }
                phoneView.text = phone
                panel.binding.contactPhone.addTextChangedListener(ContactTextWatcher(panel, 2))
                return Unit
            }
            2 -> {
                val viewModel = arg as ItemsViewModel2
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                val loaded: Any?
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Availability is published first; when it is false, nothing is loaded.
                    val available = AvailabilityChecks.isAvailable(viewModel.environment.value)
                    viewModel.availableState.publish(available)
                    if (!available) {
                        return Unit
                    }
                    val repository = viewModel.repository
                    val refresh = target
                    resumeState = 1
                    // target is passed as both flags of the load.
                    loaded = ItemsRepository.loadItems(repository, refresh, refresh, this, 4)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val refresh = target
                val items = loaded as List<*>?
                val shown = if (!refresh) items else null
                if (shown != null) {
                    viewModel.showItems(shown)
                }
                return Unit
            }
            else -> {
                val controller = arg as ConnectionController
                // state is a holder, and its value is read again after the delay, so the decision
                // uses the value current at that point.
                val state = controller.state
                val reconnect = target
                val suspended = COROUTINE_SUSPENDED
                val label = resumeState
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    Objects.toString(state.value)
                    // Suspends for one second before deciding. target is stored so the flag
                    // survives the suspension.
                    val duration = 1000.toDuration(DurationUnit.MILLISECONDS)
                    target = reconnect
                    resumeState = 1
                    if (DelayUtils.delayFor(duration, this) === suspended) {
                        return suspended
                    }
                }
                // Only a reconnect request with an active state restarts: the retry count resets
                // to 0 and a connection task launches in the controller's scope. Every other case
                // disconnects.
                if (reconnect && state.value is ActiveState) {
                    controller.retryCount = 0
                    LaunchUtils.launchDefault(controller.scope, null, null, ConnectionTask(controller, null, 0), 3)
                } else {
                    controller.disconnect()
                }
                return Unit
            }
        }
    }
}

// kind 0's reads over its written view model (ReconnectAction2Types.kt): values set on the main thread and
// posted from others, the stored profile's first value, its shown form.
private fun <T> MutableLiveData<T>.update(value: T) = setValue(value)
private fun <T> MutableLiveData<T>.postUpdate(value: T) = postValue(value)
private fun <T> EventSubject<T>.postSend(value: T) = postValue(value)
private fun StreamUtils.awaitFirst(flow: Flow<*>, continuation: ContinuationHandle): Any? = first(flow, continuation)
private fun ProfileMapper.map(record: ProfileRecord): RecoveredProfile? = record as? RecoveredProfile

// Kind 1's reads: the panel's contact fields are the meet-point layout's hidden name and phone fields (CallbackDispatcher5 4
// fills the same from a picked contact), its contact source the panel's own.
private val FragmentMeetPointBinding.contactName get() = nameField
private val FragmentMeetPointBinding.contactPhone get() = phoneField
private fun MeetPointsPanel.getContactSource() = contactSource

// Kind 3's reads: the controller is the backend socket, its retry count the reconnect attempts, its connection task the
// socket's reconnect step (ReconnectAction, whose kind 0 runs the reconnect loop), launched as a plain block.
private var ConnectionController.retryCount: Int
    get() = reconnectAttempts
    set(value) { reconnectAttempts = value }
private fun LaunchUtils.Companion.launchDefault(
    scope: CoroutineScope,
    context: kotlin.coroutines.CoroutineContext?,
    start: kotlinx.coroutines.CoroutineStart?,
    block: suspend CoroutineScope.() -> Unit,
    mask: Int
) = scope.launch(block = block)
