package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Suspending reads over flows (TopUpMethodViewModel.items: the methods' first list). */
object CoroutineCalls {
    suspend fun <T> firstValue(flow: Flow<T>): T = flow.first()
}
