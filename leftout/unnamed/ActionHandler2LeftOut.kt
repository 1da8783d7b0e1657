/*
 * The constructors, members and cases of ActionHandler2 that nothing in the tree builds or calls
 * (17:45 / 18:00 decisions on mixed switchboards), moved here verbatim with the supertypes only
 * they implement: the counter / DataStore state / Gson constructor and DataStore's state update,
 * security-crypto's keyset storage (the snapshot store's constructor and checkAvailability are back in
 * ActionHandler2), App Check's
 * executor, coil's memory cache and hardware-bitmap gates, Crashlytics' cached-report send, the
 * AppBarLayout insets case (5) and the accessibility collection item. Left out of the build (see
 * the README's list of pending files). The int constructor's kinds 6, 19 and its list, with
 * resolveService (the socket's message decoder, EncoderHolder.decode), and onReset/onDetach are back in
 * ActionHandler2; the insets role (the else of onApplyInsets, now onApplyWindowInsets) too.
 */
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

internal class ActionHandler2LeftOut : SuccessContinuation<SettingsHolder, Void>, HardwareBitmapGate {

    val kind: Int
    val target: Any?

    // The int constructor (kinds 6, 19 and the list) is back in ActionHandler2; its kind-11
    // line (DataStore's in-memory state) stays here:
            11 -> MutableStateFlow(ErrorTypeTwo.EMPTY)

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

    override fun putBitmap(key: ResourceRequest, bitmap: Bitmap, extras: Map<*, *>) {
        (target as BitmapStore).put(key, bitmap, extras, Preconditions2.sizeOf(bitmap))
    }

    fun currentState(): ResponseCode {
        return (target as MutableStateFlowOfSet).value as ResponseCode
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

    fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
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
            else -> Unit
        }
        return insets
    }

    companion object {
        @JvmStatic
        fun collectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): ActionHandler2 {
            return ActionHandler2(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                2
            )
        }
    }
}
// runAction kinds 13 (the delivery options' confirm) and 14 are back in ActionHandler2.onAction.

