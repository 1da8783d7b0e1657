package unnamed

/** Analytics of one screen family: its events go to [tracker]. */
class PermissionAnalytics(val tracker: AnalyticsTracker) {
    /** The profile form came up; type tells which one ("required": the fields an order needs). */
    fun trackShown(type: String) = tracker.track(AnalyticsEvent(4, "pProfile", mapOf("type" to type)))

    /** A required field's picker closed with a value (filled) or cleared (inferred event name, as bProfileRequiredFieldClick). */
    fun trackField(type: String, filled: Boolean) =
        tracker.track(AnalyticsEvent(4, "bProfileRequiredFieldSave", mapOf("type" to type, "filled" to filled)))

    /** A required field's picker closed without a choice (inferred event name). */
    fun trackFieldCancelled(type: String) =
        tracker.track(AnalyticsEvent(4, "bProfileRequiredFieldCancel", mapOf("type" to type)))

    /** The unbind-card poll came back with the account and binding chosen (CallbackDispatcher5 9; inferred event name). */
    fun trackSelection(accountId: Int?, bindingId: Long?) =
        tracker.track(AnalyticsEvent(4, "sUnbindBankCardPollResult", mapOf("accountId" to accountId, "bindingId" to bindingId)))
}
