package unnamed

import javax.inject.Provider

/**
 * The order panel's analytics (OrderPanelFragment.panelAnalytics, OrderServiceFragment.serviceAnalytics):
 * events go to [tracker] with the user's id; each event is named after its call (inferred: no
 * first-commit names). Sending stops while [setAnalyticsEnabled] is off.
 */
class ServiceAnalytics(@JvmField val tracker: AnalyticsTracker, private val userId: Provider<String>) {
    /** The user id, read as uidProvider.uid() and session.getUid(). */
    inner class UserId {
        fun uid(): String = userId.get()
        fun getUid(): String = uid()
    }

    val uidProvider = UserId()
    val session get() = uidProvider
    val analytics get() = tracker

    // The first address mark of a panel is reported as new (OrderPanelCoroutine clears it).
    var isNew = true
    var isActionButtonShown = false
    // The price shown last; a new payment value clears it.
    var priceInfo: Any? = null
    private var enabled = true

    fun setAnalyticsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private fun send(name: String, params: Map<String, Any?> = emptyMap()) {
        if (enabled) tracker.track(AnalyticsEvent(name, params + ("uid" to uidProvider.uid())))
    }

    fun trackScreenView() = send("screenView")

    // Sent once each time the button appears.
    fun trackActionButtonShown() {
        if (!isActionButtonShown) send("actionButtonShown")
        isActionButtonShown = true
    }

    fun onPanelStateChanged(expanded: Boolean) = send("panelStateChanged", mapOf("expanded" to expanded))

    fun trackCommand(command: Any) = send("command", mapOf("type" to command.javaClass.simpleName))

    // The service screen's comment and other-phone inputs (OrderServiceTextWatcher): whether they
    // are filled, not what was typed.
    fun onTextChanged(text: String) = send("commentChanged", mapOf("filled" to text.isNotEmpty()))

    fun onPhoneChanged(phone: String) = send("otherPhoneChanged", mapOf("filled" to phone.isNotEmpty()))

    // the other phone taken from a picked contact (OrderServicePhoneResultHandler 3).
    fun report() = send("otherPhoneContactPicked")
}
