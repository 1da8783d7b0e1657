/*
 * Pulls chat updates from the remote API using the account, token and last-synced version read
 * from stores. It then saves the new version and per-chat flags and merges the returned messages
 * into the in-memory chat cache. Each Provider is resolved lazily on first use. A null or
 * nonzero-code response returns Failure with ChatRemoteException; any other response returns
 * Success(Unit).
 */
package unnamed

import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import javax.inject.Provider
import unnamed.CoroutineCalls.firstValue

class ChatSyncUseCase(
    accountStore: Provider<ChatSettings>,
    sessionSource: Provider<ChatStore>,
    lastSyncStore: Provider<TokenStore>,
    chatCache: Provider<ChatCache>,
    chatFlagsStore: Provider<ChatFlagsStore>,
    remoteChatApi: Provider<ApiRequestRepository>,
    syncConfig: Provider<PreferencesStore>
) {
    /**
     * Provider.get runs only when sync first reads the property.
     */
    private val accountStore by lazy { accountStore.get() }
    private val sessionSource by lazy { sessionSource.get() }
    private val lastSyncStore by lazy { lastSyncStore.get() }
    private val chatCache by lazy { chatCache.get() }
    private val chatFlagsStore by lazy { chatFlagsStore.get() }
    private val remoteChatApi by lazy { remoteChatApi.get() }
    private val syncConfig by lazy { syncConfig.get() }

    suspend fun sync(): Any {
        // A non-String first value makes the cast throw.
        val account = firstValue(MappedFlow(observeState(accountStore.state), 23)) as String
        val token = firstValue(MappedFlow(observeState(sessionSource.state), 24)) as String
        val version = (firstValue(observeState(lastSyncStore.state)) as Number).toLong()

        val response = remoteChatApi.getChatUpdate(
            account,
            version,
            token,
            syncConfig.run {
                // The config is loaded before its version is read.
                ensureLoaded()
                config.version
            }
        )

        if (response == null || response.code != 0) {
            return Failure(ChatRemoteException(response?.message.orEmpty()))
        }

        // The stored version only advances when the server sends one.
        response.version?.let { lastSyncStore.state.updateState(null, it) }

        // Chats without an id are dropped and a missing flag becomes 0; for a repeated id the last
        // entry wins, so (5,1),(5,null) gives {5:0}.
        val flags = response.chats
            .orEmpty()
            .mapNotNull { item -> item.chatId?.let { chatId -> chatId to (item.flag ?: 0) } }
            .toMap()

        chatFlagsStore.state.updateState(null, flags)

        response.messages
            ?.groupBy { it.chatId }
            ?.forEach { (chatId, messages) ->
                if (chatId != null && messages.isNotEmpty()) {
                    // The unlocked read serves existing chats, and the locked re-read keeps two
                    // callers from installing different states for one chat.
                    val chatState = chatCache.chatMessageStates[chatId] ?: synchronized(chatCache) {
                        chatCache.chatMessageStates[chatId]
                            ?: createState(emptyList()).also { chatCache.chatMessageStates[chatId] = it }
                    }
                    // Prepend the new messages, retrying until the compare-and-set succeeds.
                    while (true) {
                        val current = chatState.value
                        // New messages go in front, so [m3] over [m1,m2] gives [m3,m1,m2].
                        if (chatState.compareAndSet(current, messages + current)) break
                    }
                    val allChats = chatCache.messagesByChat
                    while (true) {
                        val current = allChats.value
                        // The map is copied on each attempt, so a lost race retries on the latest
                        // value.
                        val updated = current.toMutableMap()
                        updated[chatId] = messages + (updated[chatId] ?: emptyList())
                        if (allChats.compareAndSet(current, updated)) break
                    }
                }
            }

        // Clear the messages of every cached chat that the server no longer reports.
        val cache = chatCache
        val liveChatIds = response.chats.orEmpty().mapNotNull { it.chatId }
        // Only chats present in chatMessageStates are checked against the ids the server listed.
        val removedChatIds = cache.chatMessageStates.keys - liveChatIds.toSet()
        if (removedChatIds.isNotEmpty()) {
            for (chatId in removedChatIds) {
                val chatState = cache.chatMessageStates[chatId]
                if (chatState != null) {
                    while (true) {
                        val current = chatState.value
                        if (chatState.compareAndSet(current, emptyList())) break
                    }
                }
            }
            val allChats = cache.messagesByChat
            while (true) {
                val current = allChats.value
                val updated = current.toMutableMap()
                for (chatId in removedChatIds) {
                    // Dropped chats keep their key with an empty list.
                    updated[chatId] = emptyList()
                }
                if (allChats.compareAndSet(current, updated)) break
            }
        }
        return Success(Unit)
    }
}
