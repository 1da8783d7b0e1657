package unnamed

import kotlin.coroutines.CoroutineContext

/** MultiStateHolder.loadOnboardingInfo's loader (kind 3's primary): the dispatcher its lookup runs on. */
interface OnboardingHolder {
    val dispatcher: CoroutineContext
}
