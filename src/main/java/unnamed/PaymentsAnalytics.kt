package unnamed

import javax.inject.Provider

/**
 * The payment methods panel's analytics (PaymentMethodsPanel.paymentsAnalytics): events go to [tracker]
 * with a uid, the trip's ([uidResolver] for [tripId]) or, when that is blank, the user's ([userIdProvider]).
 * Both read [uid], the one id the component gives its analytics (as AddressMapSearchAnalytics).
 * PaymentMethodsPanelCallback 6 reads the same as source.get(key) and fallback.get().
 */
class PaymentsAnalytics(@JvmField val tracker: AnalyticsTracker, private val uid: Provider<String>) {
    var tripId: Long? = null

    inner class UidResolver {
        @Suppress("UNUSED_PARAMETER")
        fun resolve(tripId: Long?): String = uid.get()

        fun get(tripId: Long?): String = resolve(tripId)
    }

    inner class UserIdProvider {
        fun getUid(): String = uid.get()
    }

    val uidResolver = UidResolver()
    val userIdProvider = UserIdProvider()
    val source get() = uidResolver
    val key get() = tripId
    val fallback: Provider<String> get() = uid
}
