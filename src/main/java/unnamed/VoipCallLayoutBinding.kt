/*
 * Binds the views of the activity_voip_call layout and, in another form, holds lazily provided
 * services and schedules a deferred notification. Four constructors fill the same thirteen untyped
 * slots with different objects, so each instance works only in the way its constructor set it up.
 * inflate() builds the view form, which the typed getters cast back to views. Only the
 * scope-and-Context form holds the Lazy values and the Context that the two suspend functions
 * read. scheduleDialogueNotification loads a dialogue, builds a message from it and passes it to
 * enqueueDelayedNotification, which saves it and enqueues a delayed worker.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.notification.ui.scheduled.ScheduledNotificationWorker
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.LogoImageVIew
import com.priravik.feature.widget.PhoneEditText
import com.priravik.feature.widget.SlidingFloatingActionButton
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import unnamed.PushShowType.DIALOG as TextMessageKind
import unnamed.CustomHeaderDto
import unnamed.ContactsObserver
import unnamed.UnauthorizedNotificationLoader
import androidx.viewbinding.ViewBinding

class VoipCallLayoutBinding {
    /**
     * Every slot is typed Any, and its content depends on the constructor: info, for example, is a
     * Lazy in the first form, a plain View in the second, a LogoImageVIew when inflated and an
     * AppCompatTextView in the last.
     */
    val root: Any
    val acceptButton: Any
    val dialpadButton: Any
    val endCallButton: Any
    val muteButton: Any
    val rejectButton: Any
    val speakerButton: Any
    val callDuration: Any
    val inCallButtons: Any
    val incomingButtons: Any
    val info: Any
    val loader: Any
    val mainContent: Any

    /**
     * Builds the service form: root holds the Context that is later cast for WorkManager, the six
     * button slots hold LocationSource values, and the other six hold Lazy values. The launch
     * comes last, after every slot is set, so TripSuspendTask receives a fully built instance.
     */
    constructor(
        scope: CoroutineScope,
        acceptButton: LocationSource,
        rejectButton: LocationSource,
        dialpadButton: LocationSource,
        muteButton: LocationSource,
        speakerButton: LocationSource,
        endCallButton: LocationSource,
        root: Context
    ) {
        this.root = root
        this.acceptButton = acceptButton
        this.rejectButton = rejectButton
        this.dialpadButton = dialpadButton
        this.muteButton = muteButton
        this.speakerButton = speakerButton
        this.endCallButton = endCallButton
        // Each lazy starts unevaluated, so its ProviderInitializer runs, and any failure in it
        // surfaces, at the slot's first .value read rather than here.
        callDuration = lazy(ProviderInitializer(this, 0))
        inCallButtons = lazy(ProviderInitializer(this, 1))
        incomingButtons = lazy(ProviderInitializer(this, 2))
        info = lazy(ProviderInitializer(this, 3))
        loader = lazy(ProviderInitializer(this, 4))
        mainContent = lazy(ProviderInitializer(this, 5))
        CoroutineLauncher.launch(scope, null, null, TripSuspendTask(this, null, 1), 3)
    }

    /**
     * This stores the message, then schedules a worker to run after delayMillis, passing only the
     * message uuid as input. Any failure other than cancellation is logged instead of thrown.
     */
    suspend fun enqueueDelayedNotification(
        message: MessageEnvelope,
        delayMillis: Long
    ) {
        // runCatching also catches coroutine cancellation, so a cancellation here is rethrown
        // from onFailure to propagate.
        runCatching {
            // Requires the first constructor's form: reading .value runs info's provider on first
            // use, and in any other form the cast throws a ClassCastException, which is logged
            // rather than thrown.
            val repository = ((info as Lazy<*>).value as ContactsObserver).inbox.value
            val entity = MessageMapper.toEntity(message)
            // The block returns either a result or the suspension marker, so this function
            // continues only once the save step has produced a result, and the worker below is
            // built after it.
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                CoroutineLauncher.withContext(
                    repository.dispatcher,
                    StorageTask(entity, repository, null, 10),
                    continuation
                )
            }
            // Because the input carries only the uuid, the full message exists only in the saved
            // entity, which is why saving comes before scheduling.
            val builder = OneTimeWorkRequest.Builder(ScheduledNotificationWorker::class.java)
            builder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            // extraPushMessageUuid is the key under which the worker gets the uuid; renaming it on
            // one side only would break that lookup.
            builder.setInputData(
                Data.Builder()
                    .putString("extraPushMessageUuid", message.uuid)
                    .build()
            )
            val workRequest = builder.build()
            // With the fixed name DEFERRED and the REPLACE policy, a new request cancels any
            // pending one of that name, so only the newest deferred notification stays scheduled;
            // root must hold a Context here.
            WorkManager.getInstance(root as Context).enqueueUniqueWork(
                "DEFERRED",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }.onFailure {
            if (it is CancellationException) throw it
            AppLog.logError(this@VoipCallLayoutBinding, it)
        }
    }

    /**
     * Turns the loaded dialogue into one deferred message and schedules it through
     * enqueueDelayedNotification, so it needs the first constructor's form, where mainContent and
     * incomingButtons are Lazy values.
     */
    suspend fun scheduleDialogueNotification() {
        runCatching {
            // Because runCatching is inline, this return leaves the whole function when there is
            // no dialogue, skipping onFailure and scheduling nothing.
            val dialogue = ((mainContent as Lazy<*>).value as UnauthorizedNotificationLoader).loadDialogue()
                ?: return
            // The message comes from the incomingButtons provider, with an empty parameter map and
            // the Dialogue channel.
            val message = ((incomingButtons as Lazy<*>).value as MessageFactory)
                .create(AnalyticsConstants, ChannelType.Dialogue)
            // Random id for the deferred message
            val id = (Random().nextInt() + 10000).toString()
            // Besides the message's own id, the copy gets the random id, the string DEFERRED and
            // the dialogue's title. Its params carry the dialogue's buttons and text, the DIALOG
            // show type, and the dialogue's contact as the only header field, with empty lists and
            // zeros elsewhere.
            val deferredMessage = message.copy(
                id = message.id,
                id,
                "DEFERRED",
                dialogue.title,
                PushMessageParams(
                    null,
                    "",
                    TextMessageKind,
                    null,
                    dialogue.buttons,
                    0,
                    0,
                    null,
                    dialogue.text,
                    emptyList(),
                    emptyList(),
                    CustomHeaderDto(
                        dialogue.contact,
                        null,
                        null,
                        null
                    ),
                    null,
                    0,
                    0
                ),
            )
            // delayHours becomes milliseconds through Duration: 2 hours gives 7,200,000 ms, and 0
            // schedules the worker with no delay.
            enqueueDelayedNotification(
                deferredMessage,
                dialogue.delayHours.toDuration(DurationUnit.HOURS).inWholeMilliseconds
            )
        }.onFailure {
            if (it is CancellationException) throw it
            AppLog.logError(this@VoipCallLayoutBinding, it)
        }
    }

    /**
     * Places thirteen views into the slots by position rather than by slot name, for example the
     * switch into endCallButton and the three plain views into info, loader and mainContent. It
     * creates no Lazy values and launches nothing.
     */
    constructor(
        root: NestedScrollView,
        button: TextAccentButton,
        firstEditText: TextInputEditText,
        secondEditText: TextInputEditText,
        thirdEditText: TextInputEditText,
        includedLayout: ViewBinding,
        switchView: SwitchCompat,
        firstInputLayout: TextInputLayout,
        secondInputLayout: TextInputLayout,
        thirdInputLayout: TextInputLayout,
        firstView: View,
        secondView: View,
        thirdView: View
    ) {
        this.root = root
        acceptButton = button
        rejectButton = firstEditText
        dialpadButton = secondEditText
        muteButton = thirdEditText
        speakerButton = includedLayout
        endCallButton = switchView
        callDuration = firstInputLayout
        inCallButtons = secondInputLayout
        incomingButtons = thirdInputLayout
        info = firstView
        loader = secondView
        mainContent = thirdView
    }
    /**
     * The inflated form, used by inflate: each slot holds the view its name suggests, matching the
     * casts in the getters below.
     */
    constructor(
        root: CoordinatorLayout,
        acceptButton: SlidingFloatingActionButton,
        dialpadButton: AppCompatImageButton,
        endCallButton: FloatingActionButton,
        muteButton: AppCompatImageButton,
        rejectButton: SlidingFloatingActionButton,
        speakerButton: AppCompatImageButton,
        callDuration: Chronometer,
        inCallButtons: Group,
        incomingButtons: Group,
        info: LogoImageVIew,
        loader: CustomProgressBar,
        mainContent: ConstraintLayout
    ) {
        this.root = root
        this.acceptButton = acceptButton
        this.dialpadButton = dialpadButton
        this.endCallButton = endCallButton
        this.muteButton = muteButton
        this.rejectButton = rejectButton
        this.speakerButton = speakerButton
        this.callDuration = callDuration
        this.inCallButtons = inCallButtons
        this.incomingButtons = incomingButtons
        this.info = info
        this.loader = loader
        this.mainContent = mainContent
    }

    /**
     * Another view form: root takes the button, not the coordinator layout, and the other slots
     * take views of other kinds, such as the title in info.
     */
    constructor(
        layout: CoordinatorLayout,
        button: TextAccentButton,
        loader: CustomProgressBar,
        mainContent: ConstraintLayout,
        firstEditText: TextInputEditText,
        phoneEditText: PhoneEditText,
        secondEditText: TextInputEditText,
        frame: FrameLayout,
        progressBar: PriravikProgressBar,
        scrollView: ScrollView,
        firstInputLayout: TextInputLayout,
        secondInputLayout: TextInputLayout,
        thirdInputLayout: TextInputLayout,
        title: AppCompatTextView
    ) {
        root = button
        this.loader = loader
        this.mainContent = mainContent
        acceptButton = firstEditText
        rejectButton = phoneEditText
        dialpadButton = secondEditText
        muteButton = frame
        speakerButton = progressBar
        endCallButton = scrollView
        callDuration = firstInputLayout
        inCallButtons = secondInputLayout
        incomingButtons = thirdInputLayout
        info = title
    }

    // VoIpCallActivity's names for the views of the inflated form
    val rootView get() = root as View
    /**
     * Each getter casts on every read, so on an instance from another constructor it throws a
     * ClassCastException whenever its slot holds another type.
     */
    val primaryButton get() = acceptButton as SlidingFloatingActionButton
    val secondaryButton get() = rejectButton as SlidingFloatingActionButton
    val switchView get() = endCallButton as FloatingActionButton
    val quaternaryButton get() = muteButton as AppCompatImageButton
    val quinaryButton get() = speakerButton as AppCompatImageButton
    val tertiaryButton get() = dialpadButton as AppCompatImageButton
    val firstLazy get() = callDuration as Chronometer
    val secondLazy get() = inCallButtons as Group
    val thirdLazy get() = incomingButtons as Group
    val fourthLazy get() = info as LogoImageVIew
    val fifthLazy get() = loader as CustomProgressBar
    val sixthLazy get() = mainContent as ConstraintLayout
    // The group VoIpConnection shows while the call rings (state 5) and hides when connecting or connected: the incoming buttons.
    val endedCallGroup: Group get() = thirdLazy

    companion object {

        /**
         * Inflates with no parent and checks the required ids in a fixed order, stopping at the
         * first missing view. call_direction and guideline_top must exist but are not kept; the
         * twelve kept child views plus the root go into the binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoipCallLayoutBinding? {
            // With a null parent and attachToRoot set to false, inflate returns the layout's own
            // top view, unattached, which becomes root.
            val view = inflater.inflate(R.layout.activity_voip_call, null, false)
            // id is updated before each lookup, so when a lookup returns null, id still names that
            // view for the error message below.
            var id = R.id.button_accept
            val acceptButton =
                ViewBindings.findChildViewById<SlidingFloatingActionButton>(view, R.id.button_accept)
            if (acceptButton != null) {
                id = R.id.button_dialpad
                val dialpadButton =
                    ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.button_dialpad)
                if (dialpadButton != null) {
                    id = R.id.button_end_call
                    val endCallButton =
                        ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.button_end_call)
                    if (endCallButton != null) {
                        id = R.id.button_mute
                        val muteButton =
                            ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.button_mute)
                        if (muteButton != null) {
                            id = R.id.button_reject
                            val rejectButton =
                                ViewBindings.findChildViewById<SlidingFloatingActionButton>(view, R.id.button_reject)
                            if (rejectButton != null) {
                                id = R.id.button_speaker
                                val speakerButton =
                                    ViewBindings.findChildViewById<AppCompatImageButton>(view, R.id.button_speaker)
                                if (speakerButton != null) {
                                    id = R.id.call_direction
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.call_direction) != null) {
                                        id = R.id.call_duration
                                        val callDuration =
                                            ViewBindings.findChildViewById<Chronometer>(view, R.id.call_duration)
                                        if (callDuration != null) {
                                            id = R.id.group_in_call_buttons
                                            val inCallButtons =
                                                ViewBindings.findChildViewById<Group>(view, R.id.group_in_call_buttons)
                                            if (inCallButtons != null) {
                                                id = R.id.group_incoming_buttons
                                                val incomingButtons =
                                                    ViewBindings.findChildViewById<Group>(view, R.id.group_incoming_buttons)
                                                if (incomingButtons != null) {
                                                    id = R.id.guideline_top
                                                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_top) != null) {
                                                        id = R.id.info
                                                        val info =
                                                            ViewBindings.findChildViewById<LogoImageVIew>(view, R.id.info)
                                                        if (info != null) {
                                                            id = R.id.loader
                                                            val loader =
                                                                ViewBindings.findChildViewById<CustomProgressBar>(view, R.id.loader)
                                                            if (loader != null) {
                                                                id = R.id.voip_call_main_content
                                                                val mainContent =
                                                                    ViewBindings.findChildViewById<ConstraintLayout>(
                                                                        view,
                                                                        R.id.voip_call_main_content
                                                                    )
                                                                if (mainContent != null) {
                                                                    // The cast throws if the layout's top view is not a
                                                                    // CoordinatorLayout.
                                                                    return VoipCallLayoutBinding(
                                                                        view as CoordinatorLayout,
                                                                        acceptButton,
                                                                        dialpadButton,
                                                                        endCallButton,
                                                                        muteButton,
                                                                        rejectButton,
                                                                        speakerButton,
                                                                        callDuration,
                                                                        inCallButtons,
                                                                        incomingButtons,
                                                                        info,
                                                                        loader,
                                                                        mainContent
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a lookup returned null; a missing loader, for example, reports
            // the resource name of R.id.loader. If fail returns, inflate gives null.
            ErrorHelper.fail("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }
    }
}

// the deferred notification's reads (scheduleDialogueNotification, enqueueDelayedNotification).
/** The signed-out rider's notification from the remote config (NOTIFICATION_FOR_UNAUTHORIZED_USER). */
private fun UnauthorizedNotificationLoader.loadDialogue() = load()

/** Its picture is the message's header image. */
private val PushUnauthorizedUser.contact get() = imageUrl

/** The message's own parameters: none. */
private val AnalyticsConstants: Map<String, Any?> = emptyMap()

/** The message as the inbox keeps it (PushMessageProcessor's stored push). */
private object MessageMapper {
    fun toEntity(message: MessageEnvelope) = toStoredPush(message)
}

/** The message saved into the push inbox, run on the inbox's dispatcher (kind 10). */
private class StorageTask(val entity: PushMessageEntity, val repository: ContactsRepository, completion: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    /**
     * Ignores the scope and continuation arguments and returns repository.save(entity) as the
     * task's result.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? = repository.save(entity)
}
