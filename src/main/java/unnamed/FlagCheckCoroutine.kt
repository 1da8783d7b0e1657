/*
 * Checks or stores an onboarding flag on top of a MultiStateHolder, picking a branch by
 * switchingId. Both branches start from the same keyed lookup. Mode 0 returns a plain Boolean. Any
 * other mode stores a copy of the result through the primary loader and returns an outcome object.
 * The holder's lifecycle hooks are left empty.
 */
package unnamed

import kotlinx.coroutines.withContext
import unnamed.Success as SuccessOutcome
import unnamed.Failure as ErrorOutcome
import unnamed.MultiStateHolder as ApiEndpoint5

class FlagCheckCoroutine(
    source: LocationSource,
    fallbackSource: LocationSource,
    private val switchingId: Int,
) : ApiEndpoint5(source, fallbackSource) {
    /**
     * Returns Any because mode 0 yields a Boolean while other modes yield SuccessOutcome or
     * ErrorOutcome; a null lookup in mode 0 reads as false.
     */
    suspend fun resolveFlag(key: String): Any {
        return when (switchingId) {
            0 -> {
                val instruction = this.fetch(key)
                instruction?.enabled ?: false
            }

            else -> {
                // A missing lookup stops here with ErrorOutcome(null), so nothing is saved.
                val flags = this.fetch(key) ?: return ErrorOutcome(null)
                val dependency = this.storeLazy.value
                val copy = OnboardingDto.copyOf(flags)
                // The save runs on the store's own dispatcher, and SuccessOutcome follows only
                // after it returns.
                withContext(dependency.dispatcher) {
                    dependency.save(copy)
                }
                SuccessOutcome(Unit)
            }
        }
    }

    // MultiStateHolder's abstract hooks: a flag check binds, counts, starts and stops nothing.
    override fun bind(binder: StateBinder) {}
    override fun getCount(): Int = 0
    override fun pause() {}
    override fun refresh() {}
    override fun release() {}
    override fun reset() {}
    override fun start() {}
    override fun stop() {}
}

// Its base is MultiStateHolder's kind 3: fetch = its onboarding lookup, storeLazy = primary's loader.
private suspend fun ApiEndpoint5.fetch(key: String) = loadOnboardingInfo(key)
@Suppress("UNCHECKED_CAST")
private val ApiEndpoint5.storeLazy get() = primary as LazyValue2<OnboardingHolder>
