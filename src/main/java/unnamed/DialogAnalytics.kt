package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class DialogAnalytics(val tracker: AnalyticsTracker) {

    /** A local dialog's button or choice: the click event names the dialog (code) and the button. */
    fun track(event: DialogEvent) {
        tracker.track(
            AnalyticsEvent(
                "bNotification",
                mapOf("code" to event.dialog, "button" to event.section, "channel" to "LocalDialog")
            )
        )
    }
}
