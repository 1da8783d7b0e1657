package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation

/**
 * SwitchClickListener 13's step, launched in OptionsAdapter's scope: the tapped row's tariff
 * category goes into the adapter's selectionFlow, which the adapter collects once attached
 * (inferred). The (scope, continuation) form CoroutineLauncher.launchDefault runs.
 */
class ScopedAction(
    private val adapter: OptionsAdapter,
    private val holder: TariffCategoryViewHolder,
    continuation: Continuation<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val category = adapter.categories.getOrNull(holder.adapterPosition) ?: return Unit
        return FlowUtils.call(continuation as Continuation<*>) {
            (adapter.selectionFlow as MutableSharedFlow<Any?>).emit(category)
        }
    }
}
