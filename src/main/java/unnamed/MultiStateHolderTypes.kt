package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * MultiStateHolder.loadOnboardingInfo's loader (kind 3's primary; OrderSuspendTask 9's HistoryStore): the dispatcher its
 * lookup runs on, the onboarding table it reads, and FlagCheckCoroutine's save of a changed entry: OrderSuspendTask 10
 * (saveHistoryItem).
 */
interface OnboardingHolder {
    val dispatcher: CoroutineContext
    val repository: Lazy<com.priravik.core.database.room.OnboardingDao>
    suspend fun save(dto: OnboardingDto) {
        OrderSuspendTask(dto, this, null, 10).invoke(null)
    }
}
