package unnamed

import android.content.Intent
import javax.inject.Provider

/**
 * The extra-options screen's analytics (ActivityInjector 2 builds it as AdditionalOptionsActivity.eopAnalytics,
 * which the screen types CompositeHolder): events go to [tracker] with the user's id; [extra] is the
 * screen's starting intent. The route helper the injector hands in is read by nothing yet.
 */
class OptionsInteractor(
    @JvmField val tracker: AnalyticsTracker,
    private val routeHelper: Any?,
    private val userId: Provider<String>
) {
    var extra: Intent? = null

    /** The tracker under the name the screen reads it by. */
    val primary: AnalyticsTracker get() = tracker

    fun uid(): String = userId.get()
}

/** AdditionalOptionsActivity's name for [OptionsInteractor]. */
typealias CompositeHolder = OptionsInteractor
