/*
 * Runs chat work in its own coroutine scope, built from seven LocationSource dependencies. Seven
 * lazy components are each created by ChatComponentInitializer with its own index, and none is
 * built before its first use. openChat collects the flow fetched under "CHAT" through
 * ChatControllerAction index 0, and startChatSync launches index 2.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ChatController(
    private val repositoryA: LocationSource,
    private val repositoryB: LocationSource,
    private val repositoryC: LocationSource,
    private val repositoryD: LocationSource,
    private val repositoryE: LocationSource,
    private val repositoryF  : LocationSource,
    private val repositoryI: LocationSource,
) : CoroutineScope {
    private val chatService by lazy(ChatComponentInitializer(this, 0))
    private val historyLazy by lazy(ChatComponentInitializer(this, 1))
    private val unreadLazy by lazy(ChatComponentInitializer(this, 2))
    private val statusLazy by lazy(ChatComponentInitializer(this, 3))
    private val participantsLazy by lazy(ChatComponentInitializer(this, 4))
    private val settingsLazy by lazy(ChatComponentInitializer(this, 5))
    private val attachmentsLazy by lazy(ChatComponentInitializer(this, 6))
    private val messageFlow = Gson()

    /**
     * Coroutines from openChat and startChatSync run in this context, which includes an
     * ErrorHandler bound to this controller.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.IO + ErrorHandler(this)

    /** The provider behind lazy component [slot] (0..6, in constructor order), read by ChatComponentInitializer. */
    fun component(slot: Int): Any? = when (slot) {
        0 -> repositoryA.get()
        1 -> repositoryB.get()
        2 -> repositoryC.get()
        3 -> repositoryD.get()
        4 -> repositoryE.get()
        5 -> repositoryF.get()
        else -> repositoryI.get()
    }

    /**
     * The cast throws ClassCastException if component 0 is not a AuthSessionRunner. launchIn returns at
     * once and leaves collection running in this scope.
     */
    suspend fun openChat() {
        (chatService as AuthSessionRunner).fetchFlowValue("CHAT")
            .onEach(ChatControllerAction(this, null, 0))
            .launchIn(this)
    }

    fun startChatSync() {
        launch(block = ChatControllerAction(this, null, 2))
    }
}
