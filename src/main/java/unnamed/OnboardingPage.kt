package unnamed

import com.priravik.tea.Handler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transform

/**
 * A command handler of the onboarding store (ActivityMembersInjector case 6 builds three): kind 1
 * loads the page of a type from the stored entries (GetOnboardingDataRequest), kind 3 marks it shown (MarkShown)
 * through FlagCheckCoroutine; the analytics one (kind 0) tracks the intro's actions (SessionFlowCoroutine 12).
 */
class OnboardingPage(private val source: Any?, private val kind: Int) : Handler {
    constructor(analytics: Any?) : this(analytics, 0)

    override fun handle(command: Any): Flow<Any> = when {
        kind == 1 && command is GetOnboardingDataRequest -> flow<Any> {
            val dto = (source as MultiStateHolder).loadOnboardingInfo(command.type)
            emit(dto?.toLoaded() ?: OnboardingLoadFailed(null))
        }.catch { emit(OnboardingLoadFailed(it)) }
        kind == 3 && command is OnboardingCommand.MarkShown -> flow<Any> {
            (source as FlagCheckCoroutine).resolveFlag(command.type)
        }.catch { AppLog.logError(this@OnboardingPage, it) }
        kind == 0 && command is TrackedAction -> flowOf(command).transform(SessionFlowCoroutine(null, this@OnboardingPage, 12) as suspend FlowCollector<Any>.(Any) -> Unit)
        else -> emptyFlow()
    }

    /** The analytics handler's tracker (kind 0: the app's AnalyticsTracker, as the injector hands it). */
    val tracker: Any? get() = source
}
