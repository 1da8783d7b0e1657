package unnamed

import android.content.Context

/*
 * TaskFunction's kind 18 (back from TaskFunctionLeftOut): the ticket chat's view model takes the screen's
 * intents through onIntent, another name of its handle (rule 1); nothing builds that kind.
 */

/** The ticket chat screen's intents as kind 18 sends them: its appearance, for analytics. */
sealed interface ChatTicketUiIntent {
    object AppearAnalytics : ChatTicketUiIntent
}

/** The screen's intents go where its actions go (handle). */
fun ChatTicketViewModel.onIntent(intent: ChatTicketUiIntent) = handle(intent)

/** TaskFunction 10's value: computed once from its function (a lazy). */
class LazyContextValue(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)

/** A function over a context, its kind choosing what it gives; kind 0, the one a line names, gives the context. */
class ContextFunction(@JvmField val context: Context, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = context
}

/** TaskFunction 23's region: a country code, its region's name and variants (a map key, so a data class). */
data class PhoneRegion(val countryCode: String?, val regionName: String?, val variants: List<Any?>)

/** The dialling code of each region (TaskFunction 23 looks one up); no line of the first commit fills it. */
object PhoneCodes {
    @JvmField
    val codes: MutableMap<PhoneRegion, Int> = HashMap()
}
