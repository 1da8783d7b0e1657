/*
 * Runs one of five suspend actions on the shared debouncer, with kind picking the branch. Kinds 1
 * and 2 pass the current args id to load or refresh. Kind 3 collects a debounced flow. Any other
 * kind sends a refresh signal on the updates channel.
 */
package unnamed

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update

class DebounceSuspendLambda(private val debouncer: Debouncer, private val kind: Int) {

    @OptIn(FlowPreview::class)
    suspend fun invoke() {
        when (this.kind) {
            0 -> {
                delay(5000.milliseconds)
                // This runs only after the full five-second delay, so a cancelled coroutine never
                // resets the time.
                debouncer.lastActionTime.update { -1L }
            }

            1 -> {
                val id = debouncer.args.id
                debouncer.load(id)
            }

            2 -> {
                val id = debouncer.args.id
                debouncer.refresh(id)
            }

            3 -> {
                // Only react once the mapped state has been quiet for five seconds
                val flow =
                    FlowMapper(debouncer.queryState, 20).debounce(5000.milliseconds)
                // Collection suspends while the flow runs, so this branch does not return until
                // that flow ends.
                flow.collect(DispatchingContinuation(debouncer, 7))
            }

            else -> {
                debouncer.updates.send(RefreshSignal.INSTANCE)
            }
        }
    }
}
