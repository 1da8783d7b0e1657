/*
 * Serves as one handler object for many unrelated callbacks: a numeric kind, fixed at
 * construction, together with an untyped target decides what each interface method does and what
 * the target is cast to. onAction branches on kind. The other callbacks each assume a single
 * target type, such as a drawable, a continuation, a JSON decoder, a store, the CPF or joint-trip
 * screen, or an insets holder, and fail with ClassCastException when handed another;
 * resolveService catches that into a failed Result. The top-level extensions and typealiases give
 * the handler's calls readable names over members of other classes. bind builds a kind 29 handler
 * around a layout that contains the strip image.
 */
package unnamed

import kotlin.coroutines.Continuation
import unnamed.GeoPoint
import unnamed.IconFactory as BitmapSource
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.gson.reflect.TypeToken
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pyaterochka.client.R
import com.priravik.feature.widget.PhoneEditText
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.struct.OrderModel
import java.security.GeneralSecurityException
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import unnamed.JointTripPresenter as JointTripInfoPresenter
// the insets role (androidx.core's OnApplyWindowInsetsListener over WindowInsetsCompat, as the AppBarLayout
// case in ActionHandler2LeftOut reads them); its holder is written (InsetsHolder: the built SessionHolder is another class).
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import androidx.core.view.WindowInsetsCompat as InsetsSnapshot
import unnamed.InsetsHolder as SessionHolder

// Kind 24 (the seat dialog's buttons) reads the joint-trip screen under these names.
private fun JointTripInfoActivity.observeLoadingState() = getAnalytics()
val JointTripAnalytics.analytics get() = tracker
private fun AnalyticsTracker.logEvent(event: AnalyticsEvent) = track(event)
private val JointTripInfoPresenter.order get() = trip
private fun OrderModel.getOrderId() = id
private fun OrderModel.getSeatsCount() = freeSeats
private fun JointTripInfoPresenter.getScope() = scope
private fun JointTripInfoPresenter.execute(scope: kotlinx.coroutines.CoroutineScope, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = launchIn(scope, block)

class ActionHandler2 : BitmapSource,
    ActionListener, OnCompleteListener<Location>, DateSetListener, EventHandlerBase, InsetsListener {

    // Chooses onAction's branch, and in the kind-only constructor the target type; the other
    // callbacks do not read it.
    val kind: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(group: ViewGroup, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 starts with a counter at 0, kind 11 with a state flow at EMPTY, and kind 19 with
        // a JSON decoder. Every other kind gets an empty thread-safe list. (Kind 11's line, DataStore's
        // in-memory state, stands in ActionHandler2LeftOut.)
        target = when (kind) {
            6 -> AtomicInteger(0)
            19 -> Gson()
            else -> CopyOnWriteArrayList<Any?>()
        }
    }

    override fun onReset() {}

    override fun onDetach() {}

    fun resolveService(json: String): kotlin.Result<OutgoingMessage> {
        // Any failure, such as malformed JSON or a target that is not a Gson (only the kind-only
        // constructor with 19 builds one), comes back as a failed Result instead of being thrown.
        return runCatching {
            (target as Gson).fromJson(json, TypeToken.get(OutgoingMessage::class.java)) as OutgoingMessage
        }
    }

    constructor(store: PendingDiffStore) {
        // Fixes kind 21 for the store, which checkAvailability reads as its target.
        kind = 21
        target = store
    }

    override fun createBitmap(width: Int, height: Int): Bitmap? {
        // The cast sits outside runCatching, so a non-Drawable target throws, while a null target
        // gives null.
        val drawable = target as Drawable?
        return runCatching {
            if (drawable == null) {
                null
            } else {
                // Errors from createBitmap, for example a zero or negative width, become null
                // through getOrNull.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Bounds match the bitmap's size, so the drawable is scaled to fill the whole
                // bitmap.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
        }.getOrNull()
    }

    override fun onAction(which: Int) {
        when (kind) {
            13 -> {
                val panel = target as DeliveryOptionsPanel
                val analytics = panel.analytics
                val binding = panel.binding
                // is_empty_text is "1" for a null or blank field, for example one holding only
                // spaces, else "0".
                val text = (binding.commentEditText as TextInputEditText).text
                val isEmpty = text == null || text.isBlank()
                analytics.tracker.logEvent(
                    AnalyticsEvent(4, "bDeliverOk", HashCombiner.singletonMap("is_empty_text", if (isEmpty) "1" else "0"))
                )
                val viewModel = panel.getViewModel()
                val selectedEntrances = viewModel.selectedEntrances
                val comment = viewModel.comment
                val commentMissing = comment == null || comment.isBlank()
                if (commentMissing) {
                    // A blank comment posts this event but does not stop the option check, so both
                    // prompts can fire in one click.
                    viewModel.emptyCommentEvent.post(Unit)
                }

                // First option that is required but not chosen, or whose chosen value is required
                var missing: DeliveryPanelOption? = null
                // The value is a Pair whose first part is the option list; a null value skips the
                // loop and leaves nothing missing.
                val options = (viewModel.options.current() as Pair<*, *>?)?.first as List<*>?
                if (options != null) {
                    for (item in options) {
                        val option = item as DeliveryPanelOption
                        val selected = selectedEntrances[option.id] as DeliveryPanelOption?
                        if (!OptionRules.isRequired(option) || selected != null) {
                            // Reaching here with nothing chosen means the option is optional, so
                            // selectedRequired is null and the option is skipped.
                            val selectedRequired = if (selected != null) OptionRules.isRequired(selected) else null
                            if (selectedRequired == null || !selectedRequired) {
                                continue
                            }
                        }
                        missing = option
                        break
                    }
                }

                val hasMissing = missing != null
                if (hasMissing) {
                    // Only the first missing option triggers this, and it posts the repository's
                    // default options, not that option.
                    viewModel.showOptionsEvent.post((viewModel.optionsSource as OptionsRepository).defaultOptions())
                }

                if (!commentMissing && !hasMissing) {
                    // Confirmation needs both a comment and no missing option; the values follow
                    // the map's iteration order.
                    val values = ArrayList<DeliveryPanelOption>(selectedEntrances.size)
                    for (entry in selectedEntrances.entries) {
                        values.add(entry.value as DeliveryPanelOption)
                    }
                    viewModel.confirmEvent.post(Pair(viewModel.comment, values))
                }
            }
            14 -> {
                val activity = target as EditFavoriteAddressActivity
                CoroutineLauncher.launch(activity.lifecycleScope, null, null, ScreenActionBlock(activity, null, 2), 3)
            }
            else -> {
                // Every kind other than 13 and 14 lands here and needs a LoginPhoneFragment
                // target.
                val fragment = target as LoginPhoneFragment
                (fragment.binding.secondLazy as TextInputLayout).error = null
                val viewModel = fragment.viewModel
                val interPhone = (fragment.binding.secondaryButton as PhoneEditText).getInterPhone()
                val hasTelephony = AppUtils.hasTelephony(fragment.requireContext())
                // Only the first SIM country code is passed on; with no SIM country, null goes to
                // the resolver.
                val simCountry = SimCountries(fragment.requireContext()).countryCodes().firstOrNull()
                val text = (fragment.binding.tertiaryButton as TextInputEditText).text
                val phoneText = text?.toString()
                CoroutineLauncher.launch(
                    viewModel,
                    VmExceptionHandler(viewModel),
                    null,
                    InternationalPhoneResolver(interPhone, viewModel, phoneText, hasTelephony, simCountry, null),
                    2
                )
            }
        }
    }

    fun onCancelClicked(dialog: DialogInterface?) {
        dialog?.dismiss()
        // The cast smart-casts target, so the getPresenter call below reads it as the activity.
        val tripAnalytics = (target as JointTripInfoActivity).observeLoadingState()
        val order: OrderModel? = (target.getPresenter() as JointTripInfoPresenter).order
        // Only a pending dialog logs, and clearing the flag first makes a repeated cancel log
        // nothing.
        if (tripAnalytics.dialogPending) {
            tripAnalytics.dialogPending = false
            val analytics = tripAnalytics.analytics
            val orderId = order?.getOrderId()
            val idPair = if (orderId != null) {
                // Without an order id the entry becomes an empty key with an empty value instead
                // of being dropped.
                Pair("oid", orderId.toLong().toString())
            } else {
                Pair("", "")
            }

            val status = JointTripAnalytics.statusOf(order) ?: ""
            val params = mapOf(idPair, Pair("o_status", status))
            analytics.logEvent(AnalyticsEvent(4, "GDriveDlgReservCancelClk", params))
        }
    }

    override fun onComplete(task: Task<Location>) {
        val continuation = target as Continuation<GeoPoint?>
        // A failed task resumes with null, the same as a successful task without a location.
        if (task.isSuccessful) {
            val location: Location? = task.result
            var wifiGeo: GeoPoint? = null
            if (location != null) {
                // The time stamp is taken when this callback runs, from
                // SystemClock.elapsedRealtime, not from the location's own fix time.
                wifiGeo = GeoPoint(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    bearing = location.bearing.toDouble(),
                    accuracy = location.accuracy,
                    elapsedRealtime = SystemClock.elapsedRealtime(),
                    provider = location.provider
                )
            }
            // Each path resumes the continuation once and then leaves.
            continuation.resume(wifiGeo)
            return
        }
        continuation.resume(null)
    }

    fun onConfirmClicked(dialog: DialogInterface?, count: Int) {
        dialog?.dismiss()
        val tripAnalytics = (target as JointTripInfoActivity).observeLoadingState()
        val order: OrderModel? = (target.getPresenter() as JointTripInfoPresenter).order
        // Unlike cancel, confirm clears the flag and logs whether or not the dialog was pending.
        tripAnalytics.dialogPending = false
        val analytics = tripAnalytics.analytics
        val orderId = order?.getOrderId()
        val idPair = if (orderId != null) {
            Pair("oid", orderId.toLong().toString())
        } else {
            Pair("", "")
        }

        val seats = order?.getSeatsCount()
        val countPair = if (seats != null) {
            Pair("count", seats.toInt().toString())
        } else {
            Pair("", "")
        }

        val myCountPair = Pair("count_my", count.toString())
        val status = JointTripAnalytics.statusOf(order) ?: ""
        // Both fallbacks use the key "" and merge into one entry: with no order and count 2,
        // params hold "" to "", count_my to "2" and o_status.
        val params = mapOf(idPair, countPair, myCountPair, Pair("o_status", status))
        analytics.logEvent(AnalyticsEvent(4, "GDriveDlgReservOkClk", params))
        val presenter = target.getPresenter() as JointTripInfoPresenter
        // The reservation starts after logging, on the presenter's own scope, with the seat count
        // chosen in the dialog.
        presenter.execute(presenter.getScope(), CollectionsDialog(count, null, presenter))
    }

    suspend fun checkAvailability(): Boolean {
        val snapshot = FlowUtils.firstOrNull((target as PendingDiffStore).observe()) as AccountSnapshot?
        var enabled: Boolean? = null
        // A null snapshot, a null descriptor or an unset answer all end as false.
        if (snapshot != null) {
            val descriptor = DescriptorResolver.resolve(snapshot)
            if (descriptor != null) {
                enabled = descriptor.config.enabled
            }
        }
        return enabled ?: false
    }

    override fun applyFormattedDate(year: Int, month: Int, day: Int) {
        // The date goes to AppUtils.formatDate as day, month, year, the reverse of this method's
        // parameter order.
        val binding = (target as CPFActivity).binding
        (binding.birthDateEditText as TextInputEditText).setText(AppUtils.formatDate(day, month, year))
    }

    override fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        // Every kind takes the single branch; the bottom inset is not copied.
        when (kind) {
            else -> {
                val holder = target as SessionHolder
                holder.leftInset = insets.leftInset()
                holder.topInset = insets.topInset()
                holder.rightInset = insets.rightInset()
                // applyInsets runs only after all three values are stored, and the insets are
                // returned unchanged, so nothing is consumed here.
                holder.applyInsets()
                return insets
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ActionHandler2? = null

        @JvmField
        val lock = Any()

        @JvmStatic
        fun bind(view: View): ActionHandler2 {
            // The view must be a FrameLayout; the cast throws before the strip check otherwise.
            val layout = view as FrameLayout
            // The strip ImageView must be a child of view; the handler wraps the layout itself
            // with kind 29, not the image.
            if (ViewBindings.findChildViewById(view, R.id.strip) as ImageView? != null) {
                return ActionHandler2(layout, 29)
            }
            // throwNullPointer must return Nothing for bind to compile, so no call gets past this
            // line normally; getResourceName runs only on this path.
            ErrorHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.strip))
        }

    }
}

/** The CPF screen's birth date picker hands its pick on (CpfClickListener 1: ActionHandler2 over the CPFActivity). */
/** What ActionHandler2 is told on a reset or a detach (its overrides do nothing; no line names more). */
interface EventHandlerBase {
    fun onReset()
    fun onDetach()
}

fun interface DateSetListener {
    fun applyFormattedDate(year: Int, month: Int, day: Int)
}

private val ActivityCpfBinding.birthDateEditText get() = cache

// checkAvailability's names: the sign-in answer's store (DependencyFactory.createActionHandler2 hands CoroutineDispatchers) and its answer.
typealias PendingDiffStore = CoroutineDispatchers
typealias AccountSnapshot = LoginResponseDto

// the insets role's reads of the system window insets.
@Suppress("DEPRECATION") private fun InsetsSnapshot.leftInset() = systemWindowInsetLeft
@Suppress("DEPRECATION") private fun InsetsSnapshot.topInset() = systemWindowInsetTop
@Suppress("DEPRECATION") private fun InsetsSnapshot.rightInset() = systemWindowInsetRight

/** The insets role's holder: the left, top and right insets it keeps, applied on request. */
interface InsetsHolder {
    var leftInset: Int
    var topInset: Int
    var rightInset: Int
    /**
     * Called by the handler only after left, top and right are all stored.
     */
    fun applyInsets()
}

// Kind 13's names: the panel's view model and comment field, the draft's comment, the options' current value.
private fun DeliveryOptionsPanel.getViewModel() = viewModel
private val FragmentDeliveryOptionsBinding.commentEditText get() = input
private val DeliveryOptionsPanelViewModel.comment get() = description
/**
 * Reads the flow's value once; kind 13 casts it to a Pair whose first part is the option list.
 */
private fun MutableStateFlow<Any?>.current() = value
