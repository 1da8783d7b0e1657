package unnamed

import dagger.internal.Provider
import android.app.ActivityManager
import android.app.Application
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.appcompat.widget.ActionBarContextView
import com.priravik.priravik.feature.edittrip.EditTripActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import androidx.core.graphics.Insets as EdgeInsets

/**
 * Each callback casts `target` to the one type it expects, so a hub must be built with the
 * matching constructor before that callback fires; any other type throws ClassCastException.
 */
open class CallbackHub : FavoriteAddressListener, BirthdayDialogListener, StreamObserver, AnalyticsEventListener,
    TripEditListener, CancelReasonListener {

    var target: Any? = null

    constructor()

    constructor(listener: Any?) {
        this.target = listener
    }

    constructor(source: Provider<*>) {
        this.target = source
    }

    constructor(scrollView: View, contentView: ViewGroup) {
        this.target = scrollView
    }

    override fun onAddressEntered(text: String) {
        val editFavoriteAddressActivity = target as EditFavoriteAddressActivity
        ScopeLaunchers.scopedLaunch(editFavoriteAddressActivity, null, null, ScopedLaunchAction(editFavoriteAddressActivity, text, null, 1), 3)
    }

    override fun onEmpty(item: SubscriptionHandle) {}

    /**
     * Cancel and dismiss behave alike: notify the listener if one is set, then close the dialog if
     * one was passed.
     */
    override fun onBirthdayCancel(dialogInterface: DialogInterface?) {
        val listener = (target as BirthdayDialogFragment).birthdayListener
        listener?.onDismissed()
        dialogInterface?.dismiss()
    }

    override fun onTripUpdated() {
        val editTripActivity = target as EditTripActivity
        // beginTripUpdate runs synchronously, before the coroutine is launched.
        editTripActivity.beginTripUpdate()
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripUpdateAction(editTripActivity, null, 1), 3)
    }

    override fun onReasonSelected(reason: CancelReason) {
        val cancelReasonsPanel = target as CancelReasonsPanel
        ScopeLaunchers.scopedLaunch(cancelReasonsPanel, null, null, CancelReasonAction(cancelReasonsPanel, reason, null, 8), 3)
    }

    override fun logAutoEvent(params: Bundle) {
        val analytics = target as AnalyticsTracker as DefaultAnalyticsTracker
        analytics.logEvent("clx", "_ae", params)
    }

    override fun onBirthdayDismiss(dialogInterface: DialogInterface?) {
        val listener = (target as BirthdayDialogFragment).birthdayListener
        listener?.onDismissed()
        dialogInterface?.dismiss()
    }

    override fun onTripRefresh() {
        val editTripActivity = target as EditTripActivity
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripRefreshAction(editTripActivity, null, 1), 3)
    }

    /**
     * The dialog closes before conversion, so the listener is called after it is gone.
     */
    override fun onDatePicked(dialogInterface: DialogInterface?) {
        val birthdayDialog = target as BirthdayDialogFragment
        dialogInterface?.dismiss()
        val locale: Locale = birthdayDialog.locale!!
        // For the Persian locale the picked fields are converted to Gregorian and written back
        // onto the fragment, so the listener and any later reads see Gregorian values.
        if (locale.language.equals("fa", ignoreCase = true)) {
            val birthdayCalendar = BirthdayCalendar(birthdayDialog.year, birthdayDialog.month, birthdayDialog.day)
            val gregorian = birthdayCalendar.toGregorian()
            birthdayDialog.year = gregorian.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based; adding 1 keeps the 1–12 convention, so March comes
            // back as 2 and is stored as 3.
            birthdayDialog.month = gregorian.get(Calendar.MONTH) + 1
            birthdayDialog.day = gregorian.get(Calendar.DAY_OF_MONTH)
        }
        val datePicked = birthdayDialog.birthdayListener
        if (datePicked != null) {
            datePicked.onDatePicked(birthdayDialog.year, birthdayDialog.month, birthdayDialog.day)
        }
    }

    override fun onComplete() {}

    @Suppress("UNCHECKED_CAST")
    override fun onNext(value: Any?) {
        // Every listener gets the value and then complete(). CopyOnWriteArraySet iterates a
        // snapshot, so listeners added or removed during delivery do not affect this pass.
        val coordinator = target as UiCoordinator
        val handles = coordinator.listeners
        val iterable = handles as CopyOnWriteArraySet<ChangeListener>
        val iterator = iterable.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            element.deliver(value)
            element.complete()
        }
    }

    open fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean = false

}
