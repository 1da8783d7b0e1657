package unnamed

import kotlinx.coroutines.CancellableContinuation as PendingContinuation
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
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

/**
 * Behaviour depends on kind. Each method casts target to the type that method expects, so calling
 * it on a handler of another kind throws ClassCastException.
 */
class ActionHandler2 : EventHandlerBase, BitmapSource, SuccessContinuation<SettingsHolder, Void>, InsetsListener,
    ActionListener, OnCompleteListener<Location>, HardwareBitmapGate, DateSetListener {

    val kind: Int
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 starts with a counter at 0, kind 11 with a state flow at EMPTY, and kind 19 with
        // a JSON decoder. Every other kind gets an empty thread-safe list.
        target = when (kind) {
            6 -> AtomicInteger(0)
            11 -> MutableStateFlow(ErrorTypeTwo.EMPTY)
            19 -> Gson()
            else -> CopyOnWriteArrayList<Any?>()
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(group: ViewGroup, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(store: PendingDiffStore) {
        kind = 21
        target = store
    }

    constructor(config: KasproFeatureConfigurator) {
        kind = 1
        val context = config.context as Context
        val keysetName = config.keysetName as String?
        val prefFileName = config.prefFileName as String?
        if (keysetName == null) {
            throw IllegalArgumentException("keysetName cannot be null")
        }
        val applicationContext = context.applicationContext
        // A null prefFileName selects the default shared preferences; otherwise the named file is
        // opened with mode 0.
        if (prefFileName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(prefFileName, 0).edit()
        }
        target = config.manager as Storage
    }

    constructor(core: AppCheckCore, executor: Executor, scheduler: ScheduledExecutorService) {
        kind = 12
        target = executor
    }

    override fun resolve(key: ResourceRequest): ResourceResult? {
        return null
    }

    override fun onLevel(level: Int) {
    }

    /**
     * The drawable is stretched to exactly width by height. The result is null when target is null
     * or any step throws, such as for a non-positive size.
     */
    override fun createBitmap(width: Int, height: Int): Bitmap? {
        val drawable = target as Drawable?
        return runCatching {
            if (drawable == null) {
                null
            } else {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                bitmap
            }
        }.getOrNull()
    }

    /**
     * True only when both sides exceed 100. A side that is not a RangeValue counts as
     * Int.MAX_VALUE and so always passes. For example, sizes 150 and 80 give false.
     */
    override fun isLargeRange(gd: GdRange): Boolean {
        val first = gd.first
        if ((if (first is RangeValue) first.size else Int.MAX_VALUE) > 100) {
            val second = gd.second
            if ((if (second is RangeValue) second.size else Int.MAX_VALUE) > 100) {
                return true
            }
        }
        return false
    }

    /**
     * The answer is cached in FileDescriptorCounter and returned unchanged between recounts.
     * Locking the counter keeps the count, timestamp and flag consistent across threads.
     */
    override fun hasFileDescriptorBudget(): Boolean {
        val counter = FileDescriptorCounter
        val logger = target as Logger4?
        synchronized(counter) {
            // Re-count open descriptors every 30 calls or after 30 seconds
            if (counter.checkCount++ >= 30 || SystemClock.uptimeMillis() > counter.lastCheckMillis + 30000L) {
                // checkCount is compared before it is incremented. After a reset, calls see 0
                // through 29, and the 31st call triggers the recount.
                counter.checkCount = 0
                counter.lastCheckMillis = SystemClock.uptimeMillis()
                // An unreadable directory lists as null and counts as zero, so it reports
                // available.
                val names = counter.fdDirectory.list()
                val count = (names ?: emptyArray<String>()).size
                // For example, 799 entries is available and 800 is not.
                counter.available = count < 800
                if (!counter.available && logger != null) {
                    Logger4.log(
                        "FileDescriptorCounter", 5,
                        "Unable to allocate more hardware bitmaps. Number of used file descriptors: $count", null
                    )
                }
            }
            return counter.available
        }
    }

    /**
     * Kind 13 confirms delivery options, kind 14 works on the favourite-address screen, and any
     * other kind treats target as a LoginPhoneFragment.
     */
    override fun runAction(which: Int) {
        when (kind) {
            13 -> {
                val panel = target as DeliveryOptionsPanel
                val analytics = panel.analytics
                val binding = panel.binding
                val text = (binding.commentEditText as TextInputEditText).text
                val isEmpty = text == null || text.isBlank()
                analytics.tracker.logEvent(
                    AnalyticsEvent(4, "bDeliverOk", HashCombiner.singletonMap("is_empty_text", if (!isEmpty) "1" else "0"))
                )
                val viewModel = panel.getViewModel()
                val selectedEntrances = viewModel.selectedEntrances
                val comment = viewModel.comment
                val commentMissing = comment == null || comment.isBlank()
                // A blank comment does not stop processing, so missing options are reported in the
                // same click.
                if (commentMissing) {
                    viewModel.emptyCommentEvent.post(Unit)
                }

                // First option that is required but not chosen, or whose chosen value is required
                var missing: DeliveryOption? = null
                // A null current value means no options are checked.
                val options = (viewModel.options.current() as Pair<*, *>?)?.first as List<*>?
                if (options != null) {
                    for (item in options) {
                        val option = item as DeliveryOption
                        val selected = selectedEntrances[option.id] as DeliveryOption?
                        if (!OptionRules.isRequired(option) || selected != null) {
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
                    viewModel.showOptionsEvent.post((viewModel.optionsSource as OptionsRepository).defaultOptions())
                }

                // Confirmation is posted only when the comment and every option are satisfied.
                // Selections are copied in map iteration order.
                if (!commentMissing && !hasMissing) {
                    val values = ArrayList<DeliveryOption>(selectedEntrances.size)
                    for (entry in selectedEntrances.entries) {
                        values.add(entry.value as DeliveryOption)
                    }
                    viewModel.confirmEvent.post(Pair(viewModel.comment, values))
                }
            }
            14 -> {
                val activity = target as EditFavoriteAddressActivity
                CoroutineLauncher.launch(activity, null, null, ScreenActionBlock(activity, null, 2), 3)
            }
            else -> {
                val fragment = target as LoginPhoneFragment
                (fragment.binding.secondLazy as TextInputLayout).error = null
                val viewModel = fragment.viewModel
                val interPhone = (fragment.binding.secondaryButton as PhoneEditText).getInterPhone()
                val hasTelephony = AppUtils.hasTelephony(fragment.requireContext())
                // Only the first SIM country code is used; it is null when there are none.
                val simCountry = SimCountries(fragment.requireContext()).countryCodes().firstOrNull() as String?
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

    override fun onReset() {}

    override fun applyFormattedDate(year: Int, month: Int, day: Int) {
        val binding = (target as CPFActivity).binding
        (binding.birthDateEditText as TextInputEditText).setText(AppUtils.formatDate(day, month, year))
    }

    override fun putBitmap(key: ResourceRequest, bitmap: Bitmap, extras: Map<*, *>) {
        (target as BitmapStore).put(key, bitmap, extras, Preconditions2.sizeOf(bitmap))
    }

    fun currentState(): ResponseCode {
        return (target as MutableStateFlowOfSet).value as ResponseCode
    }

    override fun onDetach() {}

    /**
     * Returns false unless a snapshot exists and resolves to a descriptor.
     */
    suspend fun checkAvailability(): Boolean {
        val snapshot = FlowUtils.firstOrNull((target as PendingDiffStore).observe()) as AccountSnapshot?
        var enabled: Boolean? = null
        if (snapshot != null) {
            val descriptor = DescriptorResolver.resolve(snapshot)
            if (descriptor != null) {
                enabled = descriptor.config.enabled
            }
        }
        return enabled ?: false
    }

    /**
     * dialogPending is cleared before logging, so only the first cancel per pending dialog is
     * logged.
     */
    fun onCancelClicked(dialog: DialogInterface?) {
        dialog?.dismiss()
        val tripAnalytics = (target as JointTripInfoActivity).observeLoadingState()
        val order: OrderModel? = ((target as JointTripInfoActivity).getPresenter() as JointTripInfoPresenter).order
        if (tripAnalytics.dialogPending) {
            tripAnalytics.dialogPending = false
            val analytics = tripAnalytics.analytics
            val orderId = order?.getOrderId()
            // Without an order id, an empty pair replaces the oid entry.
            val idPair = if (orderId != null) {
                Pair("oid", orderId.toLong().toString())
            } else {
                Pair("", "")
            }

            val status = JointTripAnalytics.statusOf(order) ?: ""
            val params = mapOf(idPair, Pair("o_status", status))
            analytics.logEvent(AnalyticsEvent(4, "GDriveDlgReservCancelClk", params))
        }
    }

    /**
     * The continuation is resumed exactly once. It gets null on failure or when no location is
     * returned. elapsedRealtime is taken when this callback runs, not when the fix was made.
     */
    override fun onComplete(task: Task<Location>) {
        val continuation = target as PendingContinuation<WifiGeo?>
        if (task.isSuccessful) {
            val location: Location? = task.result
            var wifiGeo: WifiGeo? = null
            if (location != null) {
                wifiGeo = WifiGeo(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    bearing = location.bearing.toDouble(),
                    accuracy = location.accuracy,
                    elapsedRealtime = SystemClock.elapsedRealtime(),
                    provider = location.provider
                )
            }
            continuation.resume(wifiGeo)
            return
        }
        continuation.resume(null)
    }

    /**
     * Unlike cancel, this logs on every call. The same count is logged as count_my and passed to
     * the presenter.
     */
    fun onConfirmClicked(dialog: DialogInterface?, count: Int) {
        dialog?.dismiss()
        val tripAnalytics = (target as JointTripInfoActivity).observeLoadingState()
        val order: OrderModel? = ((target as JointTripInfoActivity).getPresenter() as JointTripInfoPresenter).order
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
        val params = mapOf(idPair, countPair, myCountPair, Pair("o_status", status))
        analytics.logEvent(AnalyticsEvent(4, "GDriveDlgReservOkClk", params))
        val presenter = (target as JointTripInfoActivity).getPresenter() as JointTripInfoPresenter
        presenter.execute(presenter.getScope(), CollectionsDialog(count, null, presenter))
    }

    /**
     * Parse errors and failed casts come back as a failed Result instead of being thrown.
     */
    fun resolveService(json: String): Result<OutgoingMessage> {
        return runCatching {
            (target as Gson).fromJson(json, TypeToken<OutgoingMessage>(OutgoingMessage::class.java)) as OutgoingMessage
        }
    }

    /**
     * Compare-and-set loop: if another thread changes the value between the read and the swap, the
     * state is reread and recomputed.
     */
    fun updateState(newState: ResponseCode) {
        val flow = target as MutableStateFlowOfSet
        var current: Any?
        var next: ResponseCode
        do {
            current = flow.value
            // Newer data replaces older data; final states are kept as they are
            next = when (val state = current as ResponseCode) {
                is FailureHolder, ErrorTypeTwo.EMPTY -> newState
                is SuccessHolder -> if (newState.code > state.code) newState else state
                is ErrorTypeOne -> state
                is ClosedState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!flow.compareAndSet(current, next))
    }

    /**
     * This locks both the handler and the storage, so the build cannot overlap other code that
     * locks the same storage.
     */
    @Synchronized
    @Throws(GeneralSecurityException::class)
    fun getPrimitive(): KeysetHandleFactory {
        val storage = target as Storage
        synchronized(storage) {
            return KeysetHandleFactory.create((storage.builder as Wrapper).build())
        }
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        when (kind) {
            // Insets are kept only when the layout fits system windows. Redraw and relayout happen
            // only when the stored value changes.
            5 -> {
                val layout = target as AppBarLayout
                val applied = if (layout.fitsSystemWindows) insets else null
                if (!Objects.equals(layout.i, applied)) {
                    layout.i = applied
                    layout.setWillNotDraw(!(layout.N != null && layout.topInset > 0))
                    layout.requestLayout()
                }

                // Both branches return the insets unconsumed.
                return insets
            }
            else -> {
                val holder = target as SessionHolder
                holder.leftInset = insets.leftInset()
                holder.topInset = insets.topInset()
                holder.rightInset = insets.rightInset()
                holder.applyInsets()
                return insets
            }
        }
    }

    /**
     * Null settings skip sending cached reports. A completed task is still returned so the chain
     * continues.
     */
    override fun then(settings: SettingsHolder?): Task<Void> {
        val holder = target as CallbackHolder
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val reportController = holder.controller as ReportController
        reportController.prepare()
        reportController.reportSender.sendReports(null, reportController.executors.common as BackgroundWorker)
        reportController.reportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: ActionHandler2? = null

        @JvmField
        val lock = Any()

        @JvmStatic
        fun bind(view: View): ActionHandler2 {
            val layout = view as FrameLayout
            if (ViewBindings.findChildViewById(view, R.id.strip) as ImageView? != null) {
                return ActionHandler2(layout, 29)
            }
            ErrorHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(R.id.strip))
        }

        @JvmStatic
        fun collectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): ActionHandler2 {
            return ActionHandler2(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                2
            )
        }
    }
}
