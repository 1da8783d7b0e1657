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
            0 -> return ReconnectAction2(arg as ProfileViewModel, completion, 0)
            1 -> return ReconnectAction2(target, arg as MeetPointsPanel, completion)
            // Kinds 2 and 3 are left out: ReconnectAction2LeftOut.kt.
            else -> return ReconnectAction2(arg, completion, kind)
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
                val viewModel = arg as ProfileViewModel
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
                            val progressState = ProgressState(null, 6, false)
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
            else -> return Unit
        }
    }
}
