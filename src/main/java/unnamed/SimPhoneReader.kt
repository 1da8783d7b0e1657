package unnamed

import android.content.Context
import android.telephony.SubscriptionManager

/** The phone numbers of the active SIMs, as far as the system gives them (none without the phone permission). */
class SimPhoneReader(private val context: Context) {
    @Suppress("DEPRECATION")
    fun phoneNumbers(): List<String> = runCatching {
        val manager = context.getSystemService(SubscriptionManager::class.java)
        manager?.activeSubscriptionInfoList.orEmpty().mapNotNull { it.number?.takeUnless { n -> n.isBlank() } }
    }.getOrDefault(emptyList())
}
