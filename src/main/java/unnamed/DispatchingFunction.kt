/*
 * Routes one callback shape, a one-argument function, to many unrelated screen behaviours. The
 * kind fixed at construction selects a branch, which casts owner and payload to that branch's
 * types. The invoked argument supplies the runtime value, such as a dialog builder, snackbar
 * builder, view, error or emitted value. Most branches fill in alert dialog or snackbar builders;
 * others launch coroutines, relay values into a MediatorLiveData or apply styled attributes to a
 * progress bar. The extensions and small classes below adapt dialog, preference and view model
 * types to the names the branches read, and every branch returns Unit.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.view.View
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import com.pyaterochka.client.R
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.priravik.feature.main.favorites.FavoritesFragment
import com.priravik.priravik.feature.main.favorites.SpecifyFavoriteAddressPositionPanel
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.account.PaymentAccountActivity
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.review.ReviewTripActivity
import com.priravik.priravik.feature.trip.TripActivity
import kotlin.Pair
import kotlin.Unit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import unnamed.DisplayUtils as DisplayUnits
import unnamed.ItemViewHolder
import unnamed.CardBindingInfo
import unnamed.ProfileInfo as EmailState
import unnamed.OrderServiceAction

/**
 * Each instance is bound to one kind for its lifetime; owner and payload are stored untyped so one
 * class serves every branch, and a mismatched owner or payload type fails at that branch's cast.
 */
class DispatchingFunction(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    /**
     * The arguments are reordered so the fragment becomes owner and the event becomes payload,
     * which is the order the casts in kinds 0, 1 and 2 expect.
     */
    constructor(event: OrderServiceEvent, fragment: OrderServiceFragment, i: Int) : this(i, fragment, event)

    /**
     * Returns Unit. Kinds 10, 13, 14, 20, 21 (Room output) and 24 (a repeat) stand in
     * DispatchingFunctionLeftOut.kt; any other kind handles a TripActivity's intent.
     */
    override fun invoke(value: Any?): Any? {
        val target = owner
        val extra = payload
        when (kind) {
            // The e-mail flag is stored on every call, but the update is queued and the view model
            // refreshed only when the entered text differs from the e-mail already held in the
            // state, so an unchanged e-mail saves nothing.
            12 -> {
                val profile = target as ProfileFragment
                val emailState = extra as EmailState
                val email = value as String
                profile.settings().putFlag("email", true)
                if (emailState.email != email) {
                    val viewModel = profile.viewModel
                    val emailQueue = viewModel.emailQueue
                    // Through the adapters below, emailQueue and dispatcher are the view model
                    // itself, so this saves a Profile built with only the new e-mail.
                    emailQueue.dispatcher.dispatch(EmailUpdate(email, 2))
                    viewModel.refresh()
                }
            }

            // The pair carries the title first and the message second; the single button's
            // callback is null, so it closes the dialog without further action.
            6 -> {
                val pair = target as Pair<*, *>
                val activity = extra as PaymentAccountActivity
                val builder = value as AlertDialogBuilder2
                builder.setTitle(pair.first as String)
                builder.setMessage(pair.second as String)
                val actions = builder.actions
                AlertDialogActions.primaryButton(actions, activity.stringResources().getString(R.string.Understood), null, 6)
            }
            // Builds a card unbinding confirmation where No maps to a PaymentDetailsAction and Yes
            // to a BoundAction carrying the card, so only the Yes path knows which card is meant.
            7 -> {
                val fragment = target as PaymentDetailsFragment
                val args = arrayOfNulls<Any>(1)
                val card = extra as CardBindingInfo
                val builder = value as AlertDialogBuilder2
                val template = fragment.stringResources().getString(R.string.delete_bind_card)
                args[0] = CardNumberMask.lastDigits(4, card.number)
                // args holds exactly one value, the card's last four digits, so the template may
                // use one format placeholder; a second one would throw
                // MissingFormatArgumentException.
                builder.messageText = String.format(template, *args)
                val actions = builder.actions
                AlertDialogActions.primaryButton(actions, fragment.stringResources().getString(R.string.No), PaymentDetailsAction(fragment, 21), 2)
                AlertDialogActions.secondaryButton(actions, fragment.stringResources().getString(R.string.Yes), BoundAction(21, fragment, card), 2)
            }
            // Same dialog shape as kind 6, but the button text is read from the payment methods
            // panel's resources instead of the account activity's.
            8 -> {
                val pair = target as Pair<*, *>
                val fragment = extra as PaymentMethodsPanel
                val builder = value as AlertDialogBuilder2
                builder.setTitle(pair.first as String)
                builder.setMessage(pair.second as String)
                val actions = builder.actions
                AlertDialogActions.primaryButton(actions, fragment.stringResources().getString(R.string.Understood), null, 6)
            }
            // Shows the given message with a single Understood button whose action is a
            // ProfileAction bound to this profile.
            11 -> {
                val message = target as String
                val profile = extra as ProfileFragment
                val builder = value as AlertDialogBuilder2
                builder.messageText = message
                AlertDialogActions.primaryButton(builder.actions, profile.stringResources().getString(R.string.Understood), ProfileAction(profile, 2), 2)
            }
            // Both null and empty messages fall back to the generic program error text, so this
            // snackbar never shows an empty message; unlike kind 23 the duration is left as the
            // builder had it.
            16 -> {
                val message = target as String?
                val activity = extra as ReviewTripActivity
                val snack = value as SnackDatasetBuilder
                var msg: String?

                if (message != null && message.isNotEmpty()) {
                    msg = message
                } else {
                    msg = activity.stringResources().getString(R.string.ProgramErrorMsg)
                }
                snack.message = msg
            }
            // Handles a tap on a route point row; a position of -1 from boundPosition means the
            // holder is not bound to a row, and the tap is then ignored.
            17 -> {
                val holder = target as ItemViewHolder
                val adapter = extra as RoutePointsAdapter
                val view = value as View?
                val position = holder.boundPosition()
                if (position != -1) {
                    val items = adapter.items
                    val listener = adapter.listener
                    // Throws if the item at this position is not a RoutePoint.
                    val point = items[position].point
                    // A null point yields a null type, which falls to the else branch and is
                    // treated like any other repositionable point.
                    val type = if (point != null) point.type else null
                    when (type) {
                        // these point types are not repositioned here
                        "delivery" -> {
                        }
                        "marketplace" -> {
                        }
                        else -> {
                            view?.getTag()
                            val panel = listener.panel as SpecifyFavoriteAddressPositionPanel
                            // The panel is closed first, and only then is the callback read and
                            // the position task launched.
                            panel.close()

                            val callback = panel.positionCallback
                            if (callback != null) {
                                val favoritesViewModel = (callback.fragment as FavoritesFragment).favoritesViewModel()
                                // The first element of the selection pair is read as any Number
                                // and widened to Long, e.g. an Int 42 becomes 42L; a non-numeric
                                // first element throws here.
                                val longValue = ((callback.selection as Pair<*, *>).first as Number).toLong()
                                // The task receives the tapped row index together with that Long,
                                // so the favorite's new position comes from the row that was
                                // tapped.
                                CoroutineLauncher.launch(favoritesViewModel, null, null, FavoritePositionTask(favoritesViewModel, position, longValue, null), 3)
                            }
                        }
                    }
                }
            }
            // While pendingFlag is set the action is stored as the fallback and not run; otherwise
            // it runs at once. A later stored action replaces an earlier one.
            19 -> {
                val screen = target as SplashScreen
                val function = extra as () -> Unit
                if (screen.pendingFlag) {
                    screen.fallbackAction = function
                } else {
                    function.invoke()
                }
            }
            // Reads the progress bar's styled attributes by index; each second argument is the
            // default used when that attribute is absent.
            22 -> {
                val bar = target as PriravikProgressBar
                val context = extra as Context
                val array = value as TypedArray
                // The default circle size is 60 dp converted for this context, and the float
                // dimension is rounded to whole pixels.
                bar.circleSize = Math.round(array.getDimension(13, DisplayUnits.dpToPxInt(60, context).toFloat()))
                bar.circleColor = array.getColor(1, -16777216)
                bar.showProgress = array.getBoolean(3, false)
                bar.showBackground = array.getBoolean(2, false)
                bar.iconTint = array.getColor(12, -1)
                // A missing resource id reads as 0, which makes getDrawable throw; runCatching
                // turns that into a null icon instead of failing the whole attribute pass.
                val drawable = runCatching {
                    context.getDrawable(array.getResourceId(4, 0))
                }.getOrNull()
                bar.icon = drawable
                // Derived from the circle, so it must follow circleSize: a 100 px circle gives
                // Math.round(60.0f) = 60 px.
                bar.iconSize = Math.round(bar.circleSize * 0.6f)
                bar.strokeWidth = Math.round(array.getDimension(6, 7.0f))
                bar.strokeColor = array.getColor(5, 0)
                val drawable2 = runCatching {
                    context.getDrawable(array.getResourceId(0, 0))
                }.getOrNull()
                bar.backgroundDrawable = drawable2
                bar.textSize = Math.round(array.getDimension(10, 18.0f))
                bar.textColor = array.getColor(8, -1)
                // A missing text attribute becomes the empty string, so bar.text is never null.
                var string = array.getString(7)
                if (string == null) {
                    string = ""
                }
                bar.text = string
                bar.textPadding = Math.round(array.getDimension(11, 8.0f))
                bar.textMargin = Math.round(array.getDimension(9, 16.0f))
                return Unit
            }

            // Only null falls back to the error text here; an empty string is shown as given,
            // unlike kind 16, and the duration is set explicitly to 0.
            23 -> {
                val message = target as String?
                val activity = extra as TicketActivity
                val snack = value as SnackDatasetBuilder
                snack.message = message ?: activity.stringResources().getString(R.string.ProgramErrorMsg)
                snack.duration = 0
                return Unit
            }
            // The tracking task is launched on the main dispatcher with the service and the
            // intent, whatever the error value is.
            25 -> {
                val service = target as TrackingService
                val intent = extra as Intent
                val error = value as Throwable?
                CoroutineLauncher.launch(service, kotlinx.coroutines.Dispatchers.Main, null, TripSuspendTask(service, intent, null, 19), 2)
            }
            // A deduplicating relay; the shared BooleanRef is what makes the first call emit, and
            // nothing in this branch sets it back to true.
            26 -> {
                val mediated = target as MediatorLiveData<Any?>
                val flag = extra as Ref.BooleanRef
                val current = mediated.value
                // emit on the first call and whenever the value changes
                if (flag.element || (current == null && value != null) || (current != null && current != value)) {
                    // Cleared on each emission, so later calls emit only on a change.
                    flag.element = false
                    mediated.value = value
                }
            }
            // Launched in the fragment's lifecycleScope, so the order task is cancelled when the
            // fragment's lifecycle is destroyed.
            3 -> {
                val fragment = target as OrderServiceFragment
                val tariff = extra as TaxiTariff
                val option = value as OrderOption
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, OrderServiceSuspendTask(fragment, tariff, option, null, 20), 3)
            }

            // At most one error task is kept: any earlier job is cancelled before the new one is
            // launched and stored, so a burst of errors leaves only the latest running.
            4 -> {
                val viewModel = target as TariffsViewModel
                val context = extra as Context
                val error = value as Throwable
                val job = viewModel.errorJob
                if (job != null) {
                    job.cancel(null)
                }
                // Launched in viewModelScope on the main dispatcher, so the task also ends when
                // the view model is cleared.
                viewModel.errorJob = CoroutineLauncher.launch(viewModel.viewModelScope, kotlinx.coroutines.Dispatchers.Main, null, TariffsErrorTask(viewModel, error, context, null, 10), 2)
            }

            // A mapping relay: the payload function transforms each value and the result is always
            // set, even when it equals the current value, unlike kind 26.
            27 -> {
                val mediated = target as MediatorLiveData<Any?>
                mediated.value = (extra as (Any?) -> Any?).invoke(value)
            }
            // Handles a driver command button; the command is acted on only when the panel has a
            // listener, while the bottom sheet state below is set in every case.
            5 -> {
                val state = target as DriverListAdapter
                val action = extra as DriverCommands
                val view = value as View
                val panel = state.panel
                val listener = panel.listener
                if (listener != null) {
                    val activity = listener as TripActivity
                    when (action.type()) {
                        DriverCommands.Type.SMS -> {
                            val tripViewModel = activity.viewModel
                            val analytics = tripViewModel.analytics
                            val trip = tripViewModel.currentTrip
                            // A missing current trip sends an empty uid rather than leaving out
                            // the key.
                            val params = mapOf("uid" to (trip?.uid() ?: ""))
                            analytics.track(AnalyticsEvent(4, "bSbSms", params))
                            // Opens an SMS composer for the driver's phone with the body
                            // prefilled; if startActivity throws, for example when no app handles
                            // the intent, error action 3 is shown instead.
                            val uri = Uri.parse("sms:" + action.phone())
                            val intent = Intent("android.intent.action.VIEW", uri)
                            intent.putExtra("sms_body", action.text())
                            val result = runCatching { activity.startActivity(intent) }
                            if (result.exceptionOrNull() != null) {
                                activity.showActionError(TripActivityAction(activity, 3))
                            }
                        }
                        DriverCommands.Type.USSD -> {
                            val tripViewModel = activity.viewModel
                            val analytics = tripViewModel.analytics
                            val trip = tripViewModel.currentTrip
                            val params = mapOf("uid" to (trip?.uid() ?: ""))
                            analytics.track(AnalyticsEvent(4, "bSbUssd", params))
                            // The dial helper returns a Result, so a failure arrives as a stored
                            // exception rather than a throw, and error action 4 reports it.
                            val result = DeepLinkNavigator.dial(activity, action.text())
                            if (result.exceptionOrNull() != null) {
                                activity.showActionError(TripActivityAction(activity, 4))
                            }
                        }
                        DriverCommands.Type.COPY -> {
                            val tripViewModel = activity.viewModel
                            val analytics = tripViewModel.analytics
                            val trip = tripViewModel.currentTrip
                            val params = mapOf("uid" to (trip?.uid() ?: ""))
                            analytics.track(AnalyticsEvent(4, "bSbCopy", params))
                            val copiedText = action.text()
                            // Null or blank text skips copying, though the analytics event above
                            // has already been tracked.
                            if (!(copiedText?.isBlank() ?: true)) {
                                // Any failure while copying is swallowed, so neither the clip nor
                                // the toast appears and no error is shown.
                                runCatching {
                                    val systemService = activity.getSystemService("clipboard") as ClipboardManager?
                                    if (systemService != null) {
                                        systemService.setPrimaryClip(
                                            ClipData.newPlainText("text", action.text())
                                        )
                                        activity.showToast(activity.getString(R.string.phone_number_copied))
                                    }
                                }
                            }
                        }
                        // The APP command goes through the pay view model in its own scope and,
                        // unlike the other commands, tracks no analytics event.
                        DriverCommands.Type.APP -> {
                            val payViewModel = activity.payViewModel()
                            CoroutineLauncher.launch(payViewModel.viewModelScope, null, null, PaySuspendTask(payViewModel, null, 8), 3)
                        }
                        else -> {
                        }
                    }
                }
                // Reached after any command, including when no listener is attached or the type
                // matched no branch.
                val behavior = panel.bottomSheetBehavior
                if (behavior != null) {
                    behavior.state = 5
                }
            }
            // Posts the (card id, true) pair to the row state and then false to the loading flag,
            // in that order.
            9 -> {
                val viewModel = target as PaymentMethodsViewModel
                val cardId = extra as String
                viewModel.cardErrorEvent.post(Pair(cardId, true))
                viewModel.loading.post(false)
            }
            // A blank operator phone gives the plain no-network message and no call button; a
            // non-blank one gives the operator message and a call button bound to that phone.
            18 -> {
                val screen = target as SplashScreen
                val operatorPhone = extra as String
                val builder = value as AlertDialogBuilder2
                builder.setTitle(screen.stringResources().getString(R.string.NoNetworkConnection))
                builder.setMessage(
                    screen.stringResources().getString(
                        if (operatorPhone.isBlank()) R.string.NoNetworkMessage else R.string.NoNetworkWithOperatorMessage
                    )
                )
                // With cancelable off and dismissMode NONE, a blank phone leaves this dialog with
                // no buttons at all.
                builder.options.cancelable = false
                val actions = builder.actions
                actions.arrangement = ButtonsArrangement.STACKED
                actions.dismissMode = DismissMode.NONE
                if (!operatorPhone.isBlank()) {
                    // accent false makes this a positive button, per addButton below.
                    actions.addButton(screen.stringResources().getString(R.string.call_to_operator), false, BoundAction(screen, actions, operatorPhone))
                }
            }

            // A null message becomes the text "null" through Kotlin's nullable toString; Close
            // runs no action, and Next runs OrderServiceAction 22.
            0 -> {
                val fragment = target as OrderServiceFragment
                val event = extra as AttentionEvent
                val builder = value as AlertDialogBuilder2
                builder.setTitle(fragment.stringResources().getString(R.string.Attention))
                builder.messageText = event.message.toString()
                val actions = builder.actions
                AlertDialogActions.secondaryButton(actions, fragment.stringResources().getString(R.string.Close), null, 6)
                AlertDialogActions.primaryButton(actions, fragment.stringResources().getString(R.string.next), OrderServiceAction(fragment, 22), 2)
            }

            // The message is built from the fragment's context at display time; requireContext
            // throws if the fragment is detached, and a null result becomes "null".
            1 -> {
                val event = extra as ChoiceEvent
                val fragment = target as OrderServiceFragment
                val builder = value as AlertDialogBuilder2
                builder.messageText = event.messageProvider.invoke(fragment.requireContext()).toString()
                val actions = builder.actions
                actions.arrangement = ButtonsArrangement.STACKED
                AlertDialogActions.secondaryButton(actions, fragment.stringResources().getString(R.string.Cancel), null, 6)
                AlertDialogActions.primaryButton(actions, fragment.stringResources().getString(R.string.Choose), OrderServiceAction(fragment, 23), 2)
            }

            // A null text stays null on the snackbar because of the safe call, unlike the messages
            // of kinds 0 and 1.
            2 -> {
                val event = extra as SnackbarEvent
                val fragment = target as OrderServiceFragment
                val snack = value as SnackDatasetBuilder
                val text = event.textProvider.invoke(fragment.requireContext())
                snack.message = text?.toString()
                snack.duration = 0
            }

            // Forwards the row's value to the holder's click callback; the callback's result is
            // not used.
            15 -> {
                val holder = target as ClickableRowHolder
                val row = extra as ClickableRow
                holder.onClick.invoke(row.value)
                return Unit
            }

            // Selects the pay option on the trip activity; the argument must still be a non-null
            // View, or the cast throws.
            28 -> {
                val activity = target as TripActivity
                val option = extra as PayOption
                val view = value as View
                activity.selectPayOption(option)
            }

            else -> {
                // Any kind without its own branch lands here and must carry a TripActivity and an
                // Intent.
                val activity = target as TripActivity
                val intent = extra as Intent
                val error = value as Throwable?
                if (error == null) {
                    // The intent is handled only when no error was passed; with an error nothing
                    // happens.
                    activity.handleIntent(intent)
                }
            }
        }
        return Unit
    }
}

/* Kind 18 (the splash's no-network dialog, back from DispatchingFunctionLeftOut): the dialog's buttons stacked (the grid
 * layout), no default Ok button when none is added (EmptyPolicy.NONE), the operator's call button a positive one. */
object ButtonsArrangement { val STACKED: ButtonsLayout = GridLayout }
/**
 * Lets the dialog branches write DismissMode where the buttons hold an EmptyPolicy.
 */
typealias DismissMode = EmptyPolicy
/**
 * Reads and writes specLayout directly, so setting arrangement replaces any earlier layout.
 */
var DialogButtons.arrangement: ButtonsLayout
    get() = specLayout
    set(value) { specLayout = value }
/**
 * Reads and writes emptyPolicy directly on the same buttons object.
 */
var DialogButtons.dismissMode: EmptyPolicy
    get() = emptyPolicy
    set(value) { emptyPolicy = value }
/**
 * Appends to the existing buttons rather than replacing them; accent true builds an Accent config,
 * false a Positive one, each wrapping onClick in a new lambda.
 */
fun DialogButtons.addButton(text: String, accent: Boolean, onClick: () -> Any?) {
    buttons.add(if (accent) ButtonConfig.Accent(ButtonTitle(text)) { onClick() } else ButtonConfig.Positive(ButtonTitle(text)) { onClick() })
}

/* Kind 9 (a card's error on the payment methods list, back from DispatchingFunctionLeftOut): the row's (code, flag) state and the loader. */
private val PaymentMethodsViewModel.cardErrorEvent get() = messageLiveData
private val PaymentMethodsViewModel.loading get() = loadingLiveData

/*
 * Case 12 (the profile's e-mail sheet saves, DispatchLambda 13's onSave): the e-mail row's state is its ProfileInfo,
 * the flag goes to the app's preferences, the queued e-mail update is the profile's UpdateProfile save.
 */
private fun ProfileFragment.settings(): PreferenceStore = (generatedComponent() as FragmentComponentImpl).appComponent.appPreferencesProvider.get()
/**
 * Each call wraps the key string in a new PreferenceKey before storing the value.
 */
private fun PreferenceStore.putFlag(key: String, value: Boolean) = put(PreferenceKey(key), value)
/**
 * emailQueue and dispatcher both return the view model itself, so the chain used by kind 12 is a
 * plain dispatch on the view model.
 */
private val ProfileScreenViewModel.emailQueue get() = this
private val ProfileScreenViewModel.dispatcher get() = this
/**
 * Only the update's e-mail is read; its kind is ignored, and the saved Profile carries only the
 * e-mail.
 */
private fun ProfileScreenViewModel.dispatch(update: EmailUpdate) = save(Profile(email = update.email))
class EmailUpdate(val email: String, val kind: Int)

/*
 * Kind 2 (a service screen event's snackbar: its text from the event for the fragment's context) and kind 15 (a row's
 * tap, its value to the holder's click), back from DispatchingFunctionLeftOut with the constructor that
 * takes an event: the plain types their lines read, written as nothing in the tree holds them. Nothing builds these
 * kinds or posts such an event.
 */
interface OrderServiceEvent
/* Kinds 0 and 1 (the service screen's attention and choice dialogs; Next and Choose are DriverCommands 22 and 23). */
class AttentionEvent(val message: CharSequence?) : OrderServiceEvent
/**
 * The providers take a Context, so the text is resolved only when the branch runs, with the
 * fragment's context.
 */
class ChoiceEvent(val messageProvider: (Context) -> CharSequence?) : OrderServiceEvent
class SnackbarEvent(val textProvider: (Context) -> CharSequence?) : OrderServiceEvent
/**
 * Holds the callback that kind 15 invokes with a row's value.
 */
class ClickableRowHolder(val onClick: (Any?) -> Any?)
class ClickableRow(val value: Any?)
