/*
 * Routes many kinds of UI callbacks to one untyped `target` chosen by the constructor. Each
 * callback casts `target` to the screen or component it expects. A hub built around one screen
 * must therefore receive only that screen's callbacks, or the cast throws. Callbacks that do
 * longer work pass `target` to `scopedLaunch` together with an action object built from it,
 * instead of running the work here. The birthday callbacks only notify the dialog's listener and
 * dismiss the dialog.
 */
package unnamed

import dagger.internal.Provider
import unnamed.PersianDate
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.feature.trip.cancel.CancelReasonsPanel
import unnamed.CancelReasonsHeaderDataset
import unnamed.CoroutineLauncher as ScopeLaunchers
import com.priravik.priravik.ui.fragments.BirthdayDialogFragment
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

open class CallbackHub : FavoriteAddressListener, BirthdayDialogListener, StreamObserver, ColorSelectListener,
    CancelReasonListener, TripEditListener {

    /**
     * The hub's only state. It stays null after the no-argument constructor, and any callback that
     * casts it then throws.
     */
    var target: Any? = null

    constructor()

    constructor(listener: Any?) {
        this.target = listener
    }

    constructor(source: Provider<*>) {
        this.target = source
    }

    /**
     * Only `scrollView` is kept; `contentView` is not stored.
     */
    constructor(scrollView: View, contentView: ViewGroup) {
        this.target = scrollView
    }


    override fun onAddressEntered(text: String) {
        val editFavoriteAddressActivity = target as EditFavoriteAddressActivity
        ScopeLaunchers.scopedLaunch(editFavoriteAddressActivity, null, null, ScopedLaunchAction(editFavoriteAddressActivity, text, null, 1), 3)
    }

    /**
     * `beginTripUpdate` runs synchronously before the launch, so it is called before the update
     * action starts.
     */
    override fun onTripUpdated() {
        val editTripActivity = target as TripEditScreen
        editTripActivity.beginTripUpdate()
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripUpdateAction(editTripActivity, null, 1), 3)
    }

    override fun onTripRefresh() {
        val editTripActivity = target as TripEditScreen
        ScopeLaunchers.scopedLaunch(editTripActivity, null, null, TripRefreshAction(editTripActivity, null, 1), 3)
    }

    override fun onEmpty(item: SubscriptionHandle) {}

    /**
     * Notifies the listener if one is set, then dismisses the dialog. `onBirthdayDismiss` does the
     * same, and a null dialog is skipped.
     */
    override fun onBirthdayCancel(dialogInterface: DialogInterface?) {
        val listener = (target as BirthdayDialogFragment).birthdayListener
        listener?.onDismissed()
        dialogInterface?.dismiss()
    }

    override fun onReasonSelected(reason: CancelReasonsHeaderDataset) {
        val cancelReasonsPanel = target as CancelReasonsPanel
        ScopeLaunchers.scopedLaunch(cancelReasonsPanel, null, null, CancelReasonAction(cancelReasonsPanel, reason, null, 8), 3)
    }

    override fun onBirthdayDismiss(dialogInterface: DialogInterface?) {
        val listener = (target as BirthdayDialogFragment).birthdayListener
        listener?.onDismissed()
        dialogInterface?.dismiss()
    }

    /**
     * The dialog is dismissed first. `locale!!` throws if the dialog has no locale. For a language
     * code of "fa", matched case-insensitively, the picked date is read as a `PersianDate` and its
     * fields are overwritten with the Gregorian result, so the listener always receives Gregorian
     * values. `Calendar.MONTH` counts from zero, so a Gregorian month of 0 is stored as 1.
     */
    override fun onDatePicked(dialogInterface: DialogInterface?) {
        val birthdayDialog = target as BirthdayDialogFragment
        dialogInterface?.dismiss()
        val locale: Locale = birthdayDialog.locale!!
        if (locale.language.equals("fa", ignoreCase = true)) {
            val birthdayCalendar = PersianDate(birthdayDialog.year, birthdayDialog.month, birthdayDialog.day)
            val gregorian = birthdayCalendar.toGregorian()
            birthdayDialog.year = gregorian.get(Calendar.YEAR)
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
        val coordinator = target as UiCoordinator
        val handles = coordinator.listeners
        val iterable = handles as CopyOnWriteArraySet<StreamListener>
        val iterator = iterable.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            element.deliver(value)
            element.complete()
        }
    }


    /**
     * Returns false by default; subclasses may override it.
     */
    open fun onResult(requestCode: Int, resultCode: Int, data: Bundle?): Boolean = false

    /**
     * Takes the first value of the provider's flow, resolves a descriptor from it and reads
     * `options.enabled`. A null holder, descriptor or flag all end as false.
     */
    open suspend fun checkEnabled(): Boolean {
        var enabled: Boolean? = null
        val holder = CoroutineCalls.firstValue((target as Provider<*>).source()) as DescriptorHolder?
        if (holder != null) {
            val descriptor = DescriptorResolver.resolve(holder)
            if (descriptor != null) {
                enabled = descriptor.options.enabled
            }
        }
        return enabled ?: false
    }

    // the decor screen's theme list (ActionClickListener 3) reports the chosen row, in AppTheme.all's order.
    fun onItemChosen(position: Int) = (target as DecorActivity).applyTheme(AppTheme.all[position])

    // the favourite-address colour list (EditAddressCallback 9) tells the hub
    // its pick; ActionClickListener2 kind 1 already marks and redraws the row, and the favourite form keeps no
    // colour (no field, no request sends one), so nothing more is done with it.
    override fun onColorSelected(color: String) {}

    // ContactsAdapter's row taps, the target being EmergencyPhonesFragment.
    fun onEmergencyContactClick(contact: EmergencyContact) = (target as EmergencyPhonesFragment).contactsViewModel().edit(contact)

    /**
     * Deletes through the same view model that `onEmergencyContactClick` edits with.
     */
    fun onEmergencyContactDelete(contact: EmergencyContact) = (target as EmergencyPhonesFragment).contactsViewModel().delete(contact)
}

/** What checkEnabled reads from its provider: the flow of descriptor holders it hands out. */
private fun Provider<*>.source(): kotlinx.coroutines.flow.Flow<*> = get() as kotlinx.coroutines.flow.Flow<*>
