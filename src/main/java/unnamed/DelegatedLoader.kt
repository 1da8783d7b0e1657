/*
 * Warms up lazily provided dependencies on a given dispatcher. Each of the three constructors
 * fixes kind. Kinds 0 and 1 keep a context and a scope and wrap two providers in lazy values. Kind
 * 2 wraps three providers and keeps the third lazy value in scopeOrValue. initialize switches to
 * the dispatcher and reads the lazy values, so each provider's get runs at most once, and later
 * calls only return the cached results.
 */
package unnamed

import android.content.Context
import unnamed.LocationSource as LazyDependency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class DelegatedLoader : AsyncInitializer {
    /**
     * Decides what initialize reads: kinds 0 and 1 read the two values, and only kind 2 also reads
     * the third.
     */
    val kind: Int
    /**
     * Holds the context for kinds 0 and 1 and the third provider for kind 2, while scopeOrValue
     * holds the scope or the third lazy value.
     */
    val contextOrProvider: Any?
    val scopeOrValue: Any?
    val dispatcher: CoroutineDispatcher
    val firstProvider: LazyDependency
    val secondProvider: LazyDependency
    val firstValue: Lazy<Any?>
    val secondValue: Lazy<Any?>

    constructor(
        dispatcher: CoroutineDispatcher,
        firstProvider: LazyDependency,
        secondProvider: LazyDependency,
        thirdProvider: LazyDependency
    ) {
        kind = 2
        this.dispatcher = dispatcher
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        contextOrProvider = thirdProvider
        firstValue = lazy { this.firstProvider.get() }
        secondValue = lazy { this.secondProvider.get() }
        // initialize casts scopeOrValue to Lazy for kind 2, which relies on this assignment.
        scopeOrValue = lazy { thirdProvider.get() }
    }

    override suspend fun initialize() {
        when (kind) {
            0 -> withContext(dispatcher) {
                firstValue.value
                secondValue.value
            }
            1 -> withContext(dispatcher) {
                firstValue.value
                secondValue.value
            }
            else -> withContext(dispatcher) {
                firstValue.value
                secondValue.value
                (scopeOrValue as Lazy<*>).value
            }
        }
    }

    constructor(
        context: Context,
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        firstProvider: LazyDependency,
        secondProvider: LazyDependency
    ) {
        kind = 0
        contextOrProvider = context
        scopeOrValue = scope
        this.dispatcher = dispatcher
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        firstValue = lazy { this.firstProvider.get() }
        secondValue = lazy { this.secondProvider.get() }
    }

    constructor(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        context: Context,
        firstProvider: LazyDependency,
        secondProvider: LazyDependency
    ) {
        kind = 1
        scopeOrValue = scope
        this.dispatcher = dispatcher
        contextOrProvider = context
        this.firstProvider = firstProvider
        this.secondProvider = secondProvider
        firstValue = lazy { this.firstProvider.get() }
        secondValue = lazy { this.secondProvider.get() }
    }
}
