/*
 * Wraps four ServiceSource objects in Kotlin lazies, and execute forces them in order inside the
 * owner context. Each source's get() therefore runs once, at the first execute, and later calls
 * reuse the values. Both constructors build the same fields except mode.
 */
package unnamed

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import unnamed.LocationSource as ServiceSource
import unnamed.SuspendExecutor as Executable

class LazyServiceGroup : Executable {

    // 1 for the six-source constructor, 0 for the five-source one
    val mode: Int
    /**
     * The context execute switches into, so every get() call runs there.
     */
    val owner: CoroutineContext
    val first: ServiceSource
    val second: ServiceSource
    val third: ServiceSource
    val fifth: ServiceSource

    val whenceService: Lazy<Any?>
    val whereLazy: Lazy<Any?>
    val parseFlag: Lazy<Any?>
    val items: Lazy<Any?>

    // fourth is accepted but not kept
    constructor(
        owner: CoroutineContext,
        first: ServiceSource,
        second: ServiceSource,
        third: ServiceSource,
        fourth: ServiceSource,
        fifth: ServiceSource,
    ) {
        mode = 1
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
        this.fifth = fifth
        // A default lazy is synchronized, so concurrent executes compute it once. If get() throws,
        // nothing is cached and the next access tries again.
        whenceService = lazy { this.first.get() }
        whereLazy = lazy { this.second.get() }
        parseFlag = lazy { this.third.get() }
        items = lazy { this.fifth.get() }
    }

    constructor(
        owner: CoroutineContext,
        first: ServiceSource,
        second: ServiceSource,
        third: ServiceSource,
        fifth: ServiceSource,
    ) {
        mode = 0
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
        this.fifth = fifth
        whenceService = lazy { this.first.get() }
        whereLazy = lazy { this.second.get() }
        parseFlag = lazy { this.third.get() }
        items = lazy { this.fifth.get() }
    }

    override suspend fun execute() {
        when (mode) {
            // Sources are forced in the order first, second, third, fifth. If one throws, the
            // later ones are not touched and execute passes the exception on.
            0 -> withContext(owner) {
                whenceService.value
                whereLazy.value
                parseFlag.value
                items.value
            }

            else -> withContext(owner) {
                whenceService.value
                whereLazy.value
                parseFlag.value
                items.value
            }
        }
    }
}
