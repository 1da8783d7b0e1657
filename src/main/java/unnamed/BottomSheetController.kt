package unnamed

/**
 * A sheet's analytics, built over the app's tracker (Hilt_DeliveryOptionsPanel: the delivery
 * options panel's analytics; Hilt_RecreateOptionsDialog: the recreate dialog's logger): the tracker
 * its events go to, and the comment first typed into the sheet (tracked once, MultiTextWatcher 6).
 */
class BottomSheetController(val tracker: AnalyticsTracker) {
    var enteredText: String = ""

    /** The recreate dialog's other phone taken from a picked contact (CallbackDispatcher5 11), as the service screen reports it. */
    fun trackContactPicked() = tracker.track(AnalyticsEvent("otherPhoneContactPicked"))

    /** The recreate dialog's other phone as typed (MultiTextWatcher's else kind): whether it is filled, as the service screen reports it. */
    fun onInput(phone: String) = tracker.track(AnalyticsEvent("otherPhoneChanged", mapOf("filled" to phone.isNotEmpty())))
}

/** DeliveryOptionsPanel's name for it. */
typealias DeliveryOptionsPanelAnalytics = BottomSheetController

/** RecreateOptionsDialog's name for it (its logger field). */
typealias AppLogger = BottomSheetController
