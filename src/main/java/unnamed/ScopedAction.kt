package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import com.priravik.feature.dialog.ui.AlertDialogFragment
import kotlin.coroutines.Continuation

/**
 * A step launched in a scope by CoroutineLauncher.launchDefault (the (scope, continuation) form it
 * runs). Both builders pass kind 17, so the target tells them apart:
 * - SwitchClickListener 13, in OptionsAdapter's scope: the tapped row's position goes into the
 *   adapter's selectionFlow, whose pipeline rebinds that row once attached (notifyItemChanged).
 * - ReplenishAccountFragment's initial load, in its LoadingViewModel: the screen's details come from
 *   the view model's repository (RemoteGateway 1: the replenishment texts); the description goes to message, a failure to error, and loading ends
 *   either way (inferred).
 * - SwitchClickListener 4 (kind 6), in an AlertDialogFragment's lifecycle scope: the tapped button's action.
 */
class ScopedAction : Function2<Any?, Any?, Any?> {
    private val target: Any
    private val holder: TariffCategoryViewHolder?
    val kind: Int

    constructor(adapter: OptionsAdapter, holder: TariffCategoryViewHolder, continuation: Continuation<*>?, kind: Int) {
        target = adapter
        this.holder = holder
        this.kind = kind
    }

    constructor(viewModel: LoadingViewModel, continuation: Continuation<*>?, kind: Int) {
        target = viewModel
        holder = null
        this.kind = kind
    }

    /** SwitchClickListener 4 (kind 6): a dialog button's action, run in the dialog's scope. */
    constructor(button: ButtonConfig, dialog: AlertDialogFragment, continuation: Continuation<*>?, kind: Int) {
        target = button
        holder = null
        this.kind = kind
    }

    /** SessionFlowCoroutine 6, 7 and 9's upstream (kinds 19-21): the source's values into the collector. */
    constructor(source: kotlinx.coroutines.flow.Flow<Any?>, value: Any?, continuation: Continuation<*>?, kind: Int) {
        target = source
        holder = null
        this.kind = kind
    }

    /** SessionFlowCoroutine 10's upstream (kind 22): the client's observed source (SessionFlowCoroutineTypes). */
    constructor(client: ApiClient2, continuation: Continuation<*>?, kind: Int) : this((client.source as SourceProvider).observe(), null, continuation, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val source = target as? kotlinx.coroutines.flow.Flow<Any?>
        if (source != null) return FlowUtils.call(continuation as Continuation<*>) { source.collect(scope as kotlinx.coroutines.flow.FlowCollector<Any?>) }
        val button = target as? ButtonConfig
        if (button != null) return FlowUtils.call(continuation as Continuation<*>) { button.onClick() }
        val viewModel = target as? LoadingViewModel
        if (viewModel != null) {
            return FlowUtils.call(continuation as Continuation<*>) {
                val result = viewModel.repository?.loadRecentEntries()
                viewModel.loading.setValue(false)
                when (result) {
                    is Success -> viewModel.message.setValue((result.data as? DetailsInfo)?.description)
                    is Failure -> viewModel.error.setValue(result.error)
                }
                Unit
            }
        }
        val adapter = target as OptionsAdapter
        val category = adapter.categories.getOrNull(holder!!.adapterPosition) ?: return Unit
        return FlowUtils.call(continuation as Continuation<*>) {
            adapter.selectionFlow.emit(holder.adapterPosition)
        }
    }
}
