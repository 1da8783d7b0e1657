package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A flow with one step applied to each item, as SuspendCaseContinuation 6 builds it (inferred; kind 3,
 * the one built: each item through [action], repeats dropped); collectWith hands each result on.
 */
class FlowWithAction(private val flow: Flow<Any?>, private val action: (Any?) -> Any?, val kind: Int) {
    suspend fun collectWith(collector: (Any?) -> Any?) {
        flow.map { action(it) }.distinctUntilChanged().collect { collector(it) }
    }
}

/**
 * The PIN screen's lock steps (SuspendCaseContinuation 6, inferred): 0 reads the lock state as
 * locked or not, 1 drops the typed entry when the lock starts (lockPin after the third wrong PIN).
 */
class PinCodeFlowAction(private val viewModel: PinCodeViewModel, completion: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(state: Any?): Any? {
        if (kind == 0) return state == true
        if (state == true) viewModel.resetPinState()
        return Unit
    }
}
