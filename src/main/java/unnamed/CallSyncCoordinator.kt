/*
 * Startup task holding four LocationSource repositories, a coroutine context holder and either a
 * CoroutineScope or a Context. Each of the three constructors records a case number and builds four
 * lazy values, each from one initializer kind given this coordinator and the indexes 0 to 3.
 * execute then runs a StartupBlock for this coordinator inside branch, picking its numeric
 * argument from case. The case number is fixed at construction, so one instance always takes the
 * same path.
 */
package unnamed

import android.content.Context
import unnamed.LazyRepositoryInitializer
import unnamed.LazyRepositoryInitializer as LazySourceInitializer
import unnamed.LazyRepositoryInitializer as LazyRepositoryInitializer2
import kotlinx.coroutines.CoroutineScope
import unnamed.SuspendExecutor

class CallSyncCoordinator : SuspendExecutor {

    /**
     * 1 for the scope-only constructor, 0 when a Context follows the repositories, and 2 when a
     * Context comes first and replaces the scope.
     */
    @JvmField val case: Int
    /**
     * Typed Any because the case-2 constructor stores a Context here instead of a CoroutineScope.
     */
    @JvmField val scope: Any
    @JvmField val branch: kotlin.coroutines.CoroutineContext
    @JvmField val repository1: LocationSource
    @JvmField val repository2: LocationSource
    @JvmField val repository3: LocationSource
    @JvmField val repository4: LocationSource

    /**
     * The initializer class differs by case: LazyRepositoryInitializer for case 1,
     * LazySourceInitializer for case 0 and LazyRepositoryInitializer2 for case 2.
     */
    @JvmField val lazyFirst: AnyLazyValue
    @JvmField val lazySecond: AnyLazyValue
    @JvmField val lazyThird: AnyLazyValue
    @JvmField val lazyFourth: AnyLazyValue

    constructor(branch: kotlin.coroutines.CoroutineContext, scope: CoroutineScope, repository1: LocationSource, repository2: LocationSource, repository3: LocationSource, repository4: LocationSource) {
        this.case = 1
        this.branch = branch
        this.scope = scope

        this.repository1 = repository1
        this.repository2 = repository2
        this.repository3 = repository3
        this.repository4 = repository4

        this.lazyFirst = LazyFactory.create(LazyRepositoryInitializer(this, 0))
        this.lazySecond = LazyFactory.create(LazyRepositoryInitializer(this, 1))
        this.lazyThird = LazyFactory.create(LazyRepositoryInitializer(this, 2))
        this.lazyFourth = LazyFactory.create(LazyRepositoryInitializer(this, 3))
    }

    constructor(branch: kotlin.coroutines.CoroutineContext, scope: CoroutineScope, repository1: LocationSource, repository2: LocationSource, repository3: LocationSource, repository4: LocationSource, context: Context) {
        this.case = 0
        this.branch = branch
        this.scope = scope

        this.repository1 = repository1
        this.repository2 = repository2
        this.repository3 = repository3
        this.repository4 = repository4

        this.lazyFirst = LazyFactory.create(LazySourceInitializer(this, 0))
        this.lazySecond = LazyFactory.create(LazySourceInitializer(this, 1))
        this.lazyThird = LazyFactory.create(LazySourceInitializer(this, 2))
        this.lazyFourth = LazyFactory.create(LazySourceInitializer(this, 3))
    }

    constructor(context: Context, branch: kotlin.coroutines.CoroutineContext, repository1: LocationSource, repository2: LocationSource, repository3: LocationSource, repository4: LocationSource) {
        this.case = 2
        this.scope = context
        this.branch = branch

        this.repository1 = repository1
        this.repository2 = repository2
        this.repository3 = repository3
        this.repository4 = repository4

        this.lazyFirst = LazyFactory.create(LazyRepositoryInitializer2(this, 0))
        this.lazySecond = LazyFactory.create(LazyRepositoryInitializer2(this, 1))
        this.lazyThird = LazyFactory.create(LazyRepositoryInitializer2(this, 2))
        this.lazyFourth = LazyFactory.create(LazyRepositoryInitializer2(this, 3))
    }

    /**
     * Suspends until withContext returns; the block argument is 6 for case 0, 29 for case 1 and 3
     * for case 2.
     */
    override suspend fun execute() {
        when (case) {
            0 -> {
                CoroutineLauncher.withContext(branch, StartupBlock(this, null, 6))
            }
            1 -> {
                CoroutineLauncher.withContext(branch, StartupBlock(this, null, 29))
            }
            else -> {
                CoroutineLauncher.withContext(branch, StartupBlock(this, null, 3))
            }
        }
    }
}
