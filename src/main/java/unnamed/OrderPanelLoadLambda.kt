package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The order panel's two view-model jobs (OrderPanelFragment onViewCreated, which names them
 * TariffLoadLambda): kind 0 loads the tariff groups and hands them to the view model's tariffsFlow,
 * where the order refresh waits for its first tariffs; kind 1 collects the panel's events, a
 * message event being shown as a toast (nothing else reads the events).
 */
class OrderPanelLoadLambda(
    private val viewModel: OrderViewModel3,
    private val context: Context,
    private val completion: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val component = (context.applicationContext as ComponentHolder).getComponent() as AppComponent
                viewModel.tariffsFlow.emit(component.tripRepositoryProvider.get().loadItems())
            }
            else -> if (value is String) {
                viewModel.toastMessage.postValue(value)
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { viewModel.showToast(context) }
            }
        }
        return Unit
    }
}

/** Starts [block] in [scope] on [context] (the order panel's tariff load on its view model's dispatcher). */
fun AndroidUtils.Companion.launchSafely(
    context: CoroutineContext?,
    scope: CoroutineScope,
    start: CoroutineStart?,
    block: suspend (Any?) -> Any?,
    mask: Int
): Job = scope.launch(context ?: kotlin.coroutines.EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT) { block(this) }
