/*
 * Runs one coroutine body, chosen by kind, in the owner context. The two-argument constructor
 * fixes kind at 6 and stores a Lazy built from DependencyLookup; the three-argument one stores the
 * source directly. Kinds 0, 1, 2 and the fallback go through CoroutineLauncher.runWith, kinds 3 to
 * 5 through CoroutineLauncher.withContext.
 */
package unnamed

import unnamed.DependencyLookup

class SuspendActionRunner : SuspendExecutor {

    val kind: Int
    val owner: kotlin.coroutines.CoroutineContext
    val provider: Any

    constructor(owner: kotlin.coroutines.CoroutineContext, source: LocationSource) {
        kind = 6
        this.owner = owner
        // Held as a Lazy, so nothing is built from DependencyLookup until its value is first read.
        provider = lazy(DependencyLookup(source, 16))
    }

    constructor(owner: kotlin.coroutines.CoroutineContext, source: LocationSource, kind: Int) {
        this.kind = kind
        this.owner = owner
        // Here provider holds source itself, so its runtime type depends on which constructor ran.
        provider = source
    }

    override suspend fun execute() {
        // Kind 6 from the two-argument constructor falls to the else branch, as does any kind
        // outside 0 to 5, negative values included.
        when (kind) {
            // Kinds 0 and 1 build their provider's value (StartupTaskLambda 1 and 7, the first commit's LazyStartAction).
            0 -> CoroutineLauncher.runWith(owner, StartupTaskLambda(this, null, 1))
            1 -> CoroutineLauncher.runWith(owner, StartupTaskLambda(this, null, 7))
            2 -> CoroutineLauncher.runWith(owner, MultiCaseContinuation(this, null, 23))
            3 -> CoroutineLauncher.withContext(owner, MultiCaseContinuation(this, null, 6))
            4 -> CoroutineLauncher.withContext(owner, MultiCaseContinuation(this, null, 22))
            5 -> CoroutineLauncher.withContext(owner, MultiCaseContinuation(this, null, 23))
            else -> CoroutineLauncher.runWith(owner, LazyStartAction(this, null, 22))
        }
    }
}
