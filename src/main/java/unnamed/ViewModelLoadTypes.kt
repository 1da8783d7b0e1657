package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

/*
 * ViewModelLoadCoroutine's names (no line gives their bodies, and nothing calls its steps). Its
 * ChatViewModel is another chat model than the live chat's (alias import there): two channel flows, a state holder
 * whose state carries updates, two repositories, a loading flag and a tagged holder; the flow wrappers hand their
 * source on, the handlers and the task hand each value or kind to the model or holder.
 */
abstract class ChannelChatViewModel : ViewModel() {
    abstract val channelSource: Flow<Any?>
    abstract val secondChannel: Flow<Any?>
    abstract val stateHolder: ChannelStateHolder
    abstract val repository: ChatDataRepository
    abstract val primaryRepository: ChatItemsRepository
    abstract val loadingState: MutableLiveData<Boolean>
    abstract val taggedHolder: ChatTaggedHolder
    abstract suspend fun onChannelState(kind: Int, value: Any?)
    abstract suspend fun onChatState(kind: Int, value: Any?)
}

interface ChannelStateHolder { val state: StateFlow<ChatStateUpdates> }
interface ChatStateUpdates { val updates: Flow<Any?> }
interface ChatDataRepository { suspend fun loadData() }
interface ChatItemsRepository { suspend fun fetchItemsWithDefaults(fetchOrder: FetchOrder) }
interface ChatTaggedHolder {
    val dispatcher: CoroutineContext
    suspend fun run(kind: Int)
}

enum class FetchOrder { around }

class MappedChannelFlow(source: Flow<Any?>, val kind: Int) : Flow<Any?> by source
class OperatorFlow(source: Flow<Any?>, val kind: Int) : Flow<Any?> by source
class ChannelTransform(source: Flow<Any?>, val completion: Any?, val kind: Int) : Flow<Any?> by source

class ChannelStateHandler(val viewModel: ChannelChatViewModel, val completion: Any?, val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) = viewModel.onChannelState(kind, value)
}

class ChatStateObserver(val viewModel: ChannelChatViewModel, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = viewModel.onChatState(kind, value)
}

class TaggedHolderTask(val holder: ChatTaggedHolder, val completion: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = holder.run(kind)
}
