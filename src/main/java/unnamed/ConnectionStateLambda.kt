/*
 * Gives a PanelViewModel's work to suspend calls that update its state flow, load its scope,
 * resolve an address or send UI events on its event channel.
 */
package unnamed

import com.pyaterochka.client.R
import kotlinx.coroutines.flow.update
import unnamed.ShowSnack as ShowSnackEvent

class ConnectionStateLambda(private val owner: PanelViewModel) : Function2<Any?, Any?, Any?> {
    private var kind = 0

    /** The form PanelViewModel.handleEvent launches: kind 4 (open) scrolls, 5 (close) clicks, the last two bodies in order. */
    constructor(owner: PanelViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(owner) {
        this.kind = kind
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { if (kind == 4) scrollAndNotify() else clickAndNotify() }

    suspend fun updateState(id: Int) {
        owner.stateFlow.update { it.copy(label = id) }
    }

    suspend fun reportConnectionLost() {
        // Loads the scope again and sends the connection-lost snackbar only when that load returns
        // a Failure.
        if (owner.scope.load() is Failure) {
            owner.eventChannel.send(
                ShowSnackEvent(owner.resources.getString(R.string.ConnectionLostMsg))
            )
        }
    }

    suspend fun resolveOwnerAddress(): Any =
        owner.repository.resolveAddress()

    suspend fun loadScope(): Any =
        owner.scope.load()

    suspend fun scrollAndNotify() {
        owner.eventChannel.send(ScrollAction)
    }

    suspend fun clickAndNotify() {
        owner.eventChannel.send(PanelClick)
    }
}
