package unnamed

import kotlinx.coroutines.flow.Flow

/** First source of ChatMessageProcessor's DataSourceRepository (kind 4), the driver chat's messageStore: the stored messages of an order (SP id 261). */
class ChannelsLoader(
    private val channelsState: LocationSource,
) {
    fun observeMessages(orderId: Long): Flow<List<ChatMessage2>> =
        (channelsState.value as MessageStore).observeMessages(orderId)
}
