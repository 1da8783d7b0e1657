/*
 * Private suspend helpers for ChannelChatViewModel's loading coroutines. The two channel
 * collectors build the same pipeline over different sources and then collect it with
 * collectLatest, so a newer state cancels a handler still running for the previous one.
 */
package unnamed

import kotlinx.coroutines.flow.buffer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

private suspend fun CoroutineScope.collectFirstChannel(viewModel: ChannelChatViewModel) {
    // Channel.CONFLATED is -1, so only the newest mapped element waits for the downstream.
    val channelFlow = MappedChannelFlow(viewModel.channelSource, 20).buffer(-1)
    val sharedFlow = OperatorFlow(ChannelTransform(channelFlow, null, 2), 12)
        .stateIn(viewModel.viewModelScope)
    sharedFlow.collectLatest(ChannelStateHandler(viewModel, null, 0))
}

private suspend fun CoroutineScope.collectSecondChannel(viewModel: ChannelChatViewModel) {
    val channelFlow = MappedChannelFlow(viewModel.secondChannel, 21).buffer(-1)
    val sharedFlow = OperatorFlow(ChannelTransform(channelFlow, null, 3), 12)
        .stateIn(viewModel.viewModelScope)
    sharedFlow.collectLatest(ChannelStateHandler(viewModel, null, 1))
}

private suspend fun CoroutineScope.observeChatState(viewModel: ChannelChatViewModel) {
    // The updates flow is read from the current state once, so a later replacement of the state is
    // not followed.
    OperatorFlow(viewModel.stateHolder.state.value.updates, 6)
        .collect(ChatStateObserver(viewModel, 4))
}

private suspend fun CoroutineScope.loadAndResetFilter(viewModel: ChannelChatViewModel) {
    viewModel.repository.loadData()
    viewModel.primaryRepository.fetchItemsWithDefaults(fetchOrder = FetchOrder.around)
    // Loading clears only after both fetches finish, and an exception from either one skips it.
    viewModel.loadingState.setValue(false)
}

private suspend fun CoroutineScope.launchTagged(viewModel: ChannelChatViewModel) {
    // Suspends the caller until the task finishes on the holder's dispatcher.
    withContext(
        viewModel.taggedHolder.dispatcher,
        TaggedHolderTask(viewModel.taggedHolder, null, 9)
    )
}
