/*
 * A single callable that carries out one of many small actions, picked by the kind number fixed at
 * construction. Each branch casts the stored receiver and, where it uses one, the argument to the
 * types that kind expects, so a wrong pairing throws a ClassCastException rather than being
 * skipped. Most branches act by side effect and return Unit. These include handlers that react to
 * a Throwable, snackbar builders that copy a message in, view tweaks and view model updates. Kind
 * 7 returns the toggle handler's result, kind 25 returns a replacement string, and an unknown kind
 * does nothing.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.pyaterochka.client.R
import com.priravik.feature.chat.shared.widget.ChatInputPanel
import com.priravik.feature.notification.ui.NotificationActionActivity
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.widget.RatingView
import com.priravik.priravik.feature.permission.PermissionsWizardActivity
import com.priravik.tools.fromHtml
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import unnamed.Confirmation
import java.io.File
import java.util.concurrent.CancellationException

// Kind 5 (PhoneAuthViewModel's verification failure) sets the view model's state in the order the
// view model itself does after a failed result: loading, error, timer, message, methods, then the
// input-enabled and message-visible flags (false, true: the message shown alone).
private val PhoneAuthViewModel.loadingEvent get() = loadingData
private val PhoneAuthViewModel.errorMessage get() = errorData
private val PhoneAuthViewModel.remainingSeconds get() = timerData
private val PhoneAuthViewModel.descriptionText get() = messageData
private val PhoneAuthViewModel.availableMethods get() = methods
@Suppress("UNCHECKED_CAST")
private val PhoneAuthViewModel.contentList get() = methodsListData as MutableValue<Any?>
private val PhoneAuthViewModel.isLoading get() = inputEnabledData
private val PhoneAuthViewModel.buttonEnabled get() = messageVisibleData

// Kind 4 (the live chat's send result): the screen's input panel, and a sent message clears the input.
private val FragmentLivechatBinding.panel get() = chatInput
private val Confirmation.shouldClear get() = sent

// Kind 18 starts OrderViewModel's lazy pending job once its init job completes (as OrderViewModel's
// own invokeOnCompletion handler does).
private val OrderViewModel.watchJob get() = pendingStartJob

// Kind 3: the wallet's strings (its resource provider, the app's LocalizedStringResolver).
private val KasproFeatureConfigurator.resolver get() = resourceProvider

/**
 * Only the first receiver is kept as a property, and every numbered branch reads it from
 * receiver0.
 */
internal class ActionFunction(private val kind: Int, private val receiver0: Any?, receiver1: Any?) : (Any?) -> Any? {

    /**
     * Builds an action with no second receiver, taking the receiver before the kind.
     */
    constructor(receiver0: Any?, kind: Int) : this(kind, receiver0, null)

    /**
     * Returns Unit for every kind except 7 and 25, so callers of side-effect kinds can ignore the
     * result.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = receiver0 as OnboardingHost
                // A null Throwable means no failure and sends nothing; any non-null one, a
                // cancellation included, sends Failure.
                val t = value as Throwable?
                if (t != null) {
                    receiver.viewModel.sendEvent(ScreenEvents.Failure)
                }
                return Unit
            }
            2 -> {
                val receiver = receiver0 as RequestHandle
                // Releases the request whatever the argument is.
                receiver.release()
                return Unit
            }
            3 -> {
                val receiver = receiver0 as KasproFeatureConfigurator
                val builder = value as AlertDialogBuilder2
                val resolver = receiver.resolver as LocalizedStringResolver
                builder.setTitle(resolver.getStringById(R.string.UpdateBalanceDelay))
                builder.setMessage(resolver.getStringById(R.string.UpdateBalanceDelayDescription))
                // The positive button is set through the builder's delegate, with a
                // ProviderDispatcher built from the same receiver and 19 as its click listener.
                builder.delegate.setPositiveButton(resolver.getStringById(R.string.Understood), ProviderDispatcher(receiver, 19))
                return Unit
            }
            6 -> {
                val receiver = receiver0 as LocationHolder
                val sValue = value as Double
                // When the holder is disabled the value is dropped. Otherwise update swaps in a
                // copy where only the nested sValue changes, e.g. 12.5 replaces the old sValue and
                // the rest of the state stays.
                if (receiver.isEnabled()) receiver.locationState.update {
                    it.copy(it.location.copy(sValue = sValue))
                }
                return Unit
            }
            7 -> {
                val receiver = receiver0 as ToggleHandler
                // Passes the position straight through, null included, and returns whatever the
                // handler returns.
                return receiver.toggle(value as Int?)
            }
            4 -> {
                val receiver = receiver0 as FragmentLivechatBinding
                val state = value as CalculationResult
                // While loading, the panel shows sending; any other state ends sending first.
                if (state is ResourceLoading) (receiver.panel as ChatInputPanel).setSending(true) else {
                    (receiver.panel as ChatInputPanel).setSending(false)
                    // A Success clears the typed text only when the confirmation reports the
                    // message as sent, and a Success without that leaves the panel as it is. Every
                    // other non-loading state re-enables the send button.
                    when (state) {
                        is Success -> if ((state.data as Confirmation).shouldClear) ((receiver.panel as ChatInputPanel).binding.messageInput as TextInputEditText).text?.clear()
                        else -> (receiver.panel as ChatInputPanel).setSendButtonEnabled(true)
                    }
                }
                return Unit
            }
            5 -> {
                val receiver = receiver0 as PhoneAuthViewModel
                val error = value as Throwable?
                // Values are set directly on the main thread and posted from any other thread.
                val loading = LoadingState(false)
                if (Looper.getMainLooper().isCurrentThread) receiver.loadingEvent.setValue(loading) else receiver.loadingEvent.postValue(loading)
                if (Looper.getMainLooper().isCurrentThread) receiver.errorMessage.setValue(null) else receiver.errorMessage.postValue(null)
                if (Looper.getMainLooper().isCurrentThread) receiver.remainingSeconds.setValue(0) else receiver.remainingSeconds.postValue(0)
                // The view model maps the error to message text, which is then parsed as HTML so
                // markup in it shows styled.
                val description = receiver.mapErrorMessage(error).fromHtml()
                if (Looper.getMainLooper().isCurrentThread) receiver.descriptionText.setValue(description) else receiver.descriptionText.postValue(description)
                // Publishes the current methods, or a new empty list in their place when there are
                // none.
                val methods = receiver.availableMethods.takeIf { it.isNotEmpty() } ?: emptyList<Any?>()
                if (Looper.getMainLooper().isCurrentThread) receiver.contentList.setValue(methods) else receiver.contentList.postValue(methods)
                if (Looper.getMainLooper().isCurrentThread) receiver.isLoading.setValue(false) else receiver.isLoading.postValue(false)
                if (Looper.getMainLooper().isCurrentThread) receiver.buttonEnabled.setValue(true) else receiver.buttonEnabled.postValue(true)
                return Unit
            }
            10 -> {
                val receiver = receiver0 as ClickChatScreen
                // The clicked view is not read; every click forwards the same Clicked action.
                val v = value as View?
                receiver.getViewModel().onAction(ViewAction.Clicked)
                return Unit
            }
            11 -> {
                val receiver = receiver0 as ChatEffect
                val a = value as SnackDatasetBuilder
                // The effect must be a ShowSnack, or the cast throws.
                a.message = (receiver as ShowSnack).message
                return Unit
            }
            12 -> {
                val receiver = receiver0 as DriverChatViewModel
                // The retry count goes back to zero whether or not a Throwable arrived.
                val error = value as Throwable?
                receiver.retries = 0
                return Unit
            }
            13 -> {
                val receiver = receiver0 as NotificationActionActivity
                // Closes the activity; the argument is ignored.
                receiver.finish()
                return Unit
            }
            14 -> {
                val receiver = receiver0 as (Button) -> Boolean
                // Only a visible button that the receiver predicate accepts is shrunk to 85% of
                // its current pixel size, e.g. 40px becomes 34px, and each call shrinks it again.
                val it = value as Button?
                if (it != null && it.visibility == View.VISIBLE && receiver(it)) it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * 0.85f)
                return Unit
            }
            15 -> {
                val receiver = receiver0 as ListHolder
                val a0 = value as ListSink
                // The sink gets the same list reference, null included.
                a0.list = receiver.items
                return Unit
            }
            16 -> {
                val receiver = receiver0 as ResponseBody
                // The body is closed whether the work ended normally or with an error.
                val error = value as Throwable?
                receiver.close()
                return Unit
            }
            17 -> {
                val receiver = receiver0 as OnboardingActivity
                val sValue = value as Int
                // Adds the value to the fab's current top margin, starting from 0 when its layout
                // params carry no margins; e.g. a top margin of 24 and a value of 48 give 72.
                ViewUtils.setMarginTop(receiver.getBinding().fab, ((receiver.getBinding().fab.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + sValue)
                return Unit
            }
            18 -> {
                val receiver = receiver0 as OrderViewModel
                // Starts the pending job, if there is one, whatever the completion cause; starting
                // a job that has already started has no effect.
                val t = value as Throwable?
                receiver.watchJob?.start()
                return Unit
            }
            19 -> {
                val receiver = receiver0 as Intent
                val a = value as SnackDatasetBuilder
                // Copies the intent's message extra; a missing extra gives a null message.
                a.message = receiver.getStringExtra("message")
                return Unit
            }
            20 -> {
                val receiver = receiver0 as AuthResult
                val a = value as SnackDatasetBuilder
                a.message = receiver.message
                return Unit
            }
            21 -> {
                val receiver = receiver0 as AcquiringInfo
                val a = value as SnackDatasetBuilder
                a.message = receiver.errorMessage
                return Unit
            }
            22 -> {
                val receiver = receiver0 as PermissionsWizardActivity
                val event = value as OnBackPressedCallback
                // Each back press advances the wizard with true passed on; the callback argument
                // is not read.
                receiver.moveToNextPermission(true)
                return Unit
            }
            24 -> {
                val receiver = receiver0 as ItemConfig
                val a = value as SnackDatasetBuilder
                // The item must also be a MessageSource, and the snackbar is kept up for
                // LENGTH_LONG.
                a.message = (receiver as MessageSource).message
                a.duration = Snackbar.LENGTH_LONG
                return Unit
            }
            25 -> {
                val receiver = receiver0 as ResourceHolder
                val r = value as MatchResult
                // Group 1 of the match decides the result. When it equals the fixed literal, the
                // whole match becomes a markdown image of the premium badge drawable, addressed by
                // package name and resource id with the holder's size as a query, so size 16 ends
                // in ?size=16. Any other match is returned as it stands, which leaves that text
                // unchanged.
                return if (r.groupValues[1] == "maximpremrub") {
                    "![](android.resource://" +
                            receiver.context.packageName +
                            "/" +
                            R.drawable.ic_premium_badge +
                            "?size=" +
                            receiver.size +
                            ")"
                } else {
                    r.value
                }
            }
            26 -> {
                val receiver = receiver0 as ActionResult
                val a = value as SnackDatasetBuilder
                a.message = receiver.message
                a.duration = Snackbar.LENGTH_LONG
                return Unit
            }
            27 -> {
                val receiver = receiver0 as Exception?
                val a = value as SnackDatasetBuilder
                // A null exception, or one without a message, leaves the snackbar message null.
                a.message = receiver?.message
                a.duration = Snackbar.LENGTH_LONG
                return Unit
            }
            28 -> {
                val receiver = receiver0 as RatingView
                val a = value as TypedArray
                // Indices into the RatingView styleable attributes.
                receiver.ratingCount = a.getInteger(5, 0)
                receiver.rating = a.getInteger(6, 0)
                receiver.starDrawableRes = a.getResourceId(4, 0)
                receiver.starSize = a.getDimension(2, 0f)
                // Both tints default to black when the attribute is absent, while the count,
                // rating, size, spacing and drawable default to 0.
                receiver.inactiveTint = a.getColor(1, Color.BLACK)
                receiver.activeTint = a.getColor(0, Color.BLACK)
                receiver.starSpacing = a.getDimension(3, 0f)
                return Unit
            }
            else -> return Unit
        }
    }
}

/** ActionFunction 15's receiver and sink: a list handed on as it stands. */
class ListHolder(@JvmField val items: List<*>?)

/**
 * Filled by kind 15; the list stays null until then.
 */
class ListSink {
    @JvmField var list: List<*>? = null
}

/** ActionFunction 24's receiver: an item whose message (MessageSource) a snackbar shows. */
interface ItemConfig

/** ActionFunction 25's context and the premium badge's size in a markdown text. */
class ResourceHolder(@JvmField val context: android.content.Context, @JvmField val size: Int)

/** ActionFunction 0's host: a screen whose view model takes its events; Failure when a step fails. */
interface OnboardingHost {
    val viewModel: ScreenEventSink
}

/**
 * Receives screen events from ActionFunction 0.
 */
interface ScreenEventSink {
    fun sendEvent(event: ScreenEvents)
}

/**
 * Failure is its only event.
 */
sealed class ScreenEvents {
    object Failure : ScreenEvents()
}

/** ActionFunction 2's receiver: a request released when it completes. */
interface RequestHandle {
    fun release()
}

/** ActionFunction 6's receiver: a location state whose nested sValue is set while enabled. */
interface LocationHolder {
    fun isEnabled(): Boolean
    /**
     * Kind 6 changes this flow through update, replacing the whole state with a copy.
     */
    val locationState: kotlinx.coroutines.flow.MutableStateFlow<LocationHolderState>
}

data class LocationHolderState(val location: LocationValue)

data class LocationValue(val sValue: Double)

/** ActionFunction 7's receiver: toggles the item at a position (null: none). */
interface ToggleHandler {
    fun toggle(position: Int?): Any?
}
