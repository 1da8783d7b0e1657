package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class DialogAnalytics(val tracker: AnalyticsTracker) {
    /** [tracker] under the name the order service screen's dialog events (OrderServiceActionHandler 11) use. */
    val amplitude get() = tracker


    /** A local dialog's button or choice: the click event names the dialog (code) and the button. */
    fun track(event: DialogEvent) {
        tracker.track(
            AnalyticsEvent(
                "bNotification",
                mapOf("code" to event.dialog, "button" to event.section, "channel" to "LocalDialog")
            )
        )
    }

    /** A local dialog closed without a button (AddContactFragment.onDismiss): code names the dialog. */
    fun onDismiss(code: String) {
        tracker.track(AnalyticsEvent("bNotification", mapOf("code" to code, "button" to "close", "channel" to "LocalDialog")))
    }
}
