/*
 * Routes one value to one of three suspend handlers chosen by the constructor's kind: an incoming
 * OutgoingMessage, a ConnectionState change, or a CoroutineScope that opens the MAIN connection.
 * The two-argument invoke lets the instance act as a suspend lambda by running the one-argument
 * invoke under the caller's continuation. Message handling first acknowledges and de-duplicates
 * messages that carry an id, then switches on the event string and hands parsed payloads to stores
 * and modules reached through the handler. Connection handling starts or stops the ping loop and
 * pong timeout jobs on the command router, which the "pong" message branch also clears.
 */
package unnamed

import unnamed.Connected as ConnectedState
import unnamed.Disconnected as DisconnectedState
import unnamed.ConnectionFailed as ErrorState
import unnamed.WSPingPongSettingsDto as PingPongSettingsDto
import unnamed.ServicesDialog as ServiceDialog
import unnamed.LivechatMessageEventDto as LiveChatEventDto
import unnamed.LivechatMessageEventDto as DeactivatedMessageDto
import unnamed.MenuItemStateDto as MenuItemDto

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class EventDispatcher(
    val handler: MapScreenController,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The handler as a suspend lambda of one value (OnEachFlow's action, CoroutineLauncher's block):
     * [p1] the value, [p2] the continuation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The wrapper lets startCoroutineUninterceptedOrReturn run invoke(p1) at once on the
        // calling thread with p2 as its continuation; it returns COROUTINE_SUSPENDED if the body
        // suspends, otherwise the body's result.
        val block: suspend () -> Any? = { invoke(p1) }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)
    }

    suspend fun invoke(p1: Any?): Any? {
        // Any kind other than 0 or 1 falls to handleScope; a value of the wrong type for the
        // chosen branch fails the cast with ClassCastException.
        return when (kind) {
            0 -> handleMessage(p1 as OutgoingMessage)
            1 -> handleConnection(p1 as ConnectionState)
            else -> handleScope(p1 as CoroutineScope)
        }
    }

    private suspend fun handleMessage(message: OutgoingMessage): Any? {
        handler.getDatabase()
        // Messages with an id are answered and handled only once
        if (message.id != null) {
            val api = handler.getApi()
            // The reply goes out before the duplicate check, so a repeated message is still
            // acknowledged even though its event is not handled again.
            api.sendWithNotify("MAIN", OutgoingMessage(2, "reply", null, message.id))
            val seenRepository = handler.orderStore.repository.value
            // The processed check runs before markProcessed, so a message already recorded returns
            // Unit without reaching the event switch.
            val alreadyHandled = withContext(seenRepository.context) {
                seenRepository.isProcessed(message.id!!)
            }
            if (alreadyHandled) return Unit
            val savedRepository = handler.locationStore.repository.value
            withContext(savedRepository.context) {
                savedRepository.markProcessed(message.id!!)
            }
        }
        // A message with no event ends here after any acknowledgement and recording.
        val type = message.event ?: return Unit
        when (type) {
            "offer" -> handler.handleOffer(message)
            "pong" -> {
                // A pong cancels the pending timeout job and clears the field, so the router holds
                // no stale job.
                val oe = handler.commandRouter
                val d1 = oe.pongTimeoutJob
                if (d1 != null) {
                    d1.cancel(null)
                }
                oe.pongTimeoutJob = null
            }
            "ping" -> {
                val payload = message.data
                handler.sendPing(payload)
            }
            "sip" -> {
                val subtype = message.action
                when (subtype) {
                    "set" -> {
                        // A payload that fails to parse is dropped silently; registration runs
                        // only on success.
                        runCatching {
                            GsonHelper.gson.fromJson(message.data, SipCredentialsDto::class.java)
                        }.onSuccess { credentials ->
                            handler.getStorage().sip.register(
                                credentials.username,
                                credentials.password,
                                credentials.domain,
                                credentials.server
                            )
                        }
                    }
                    "remove" -> {
                        val c1 = handler.getStorage().sip
                        AppLog.info(c1, "VoIP", "INTERACTOR-DISCONNECT")
                        val m = c1.connection
                        // Errors from stopping the core are swallowed, so the unregister command
                        // and the credential reset still run.
                        try {
                            m.core?.stop()
                        } catch (t: Throwable) {}
                        LayoutInflaterUtils.sendCommand("sSipUnregister", null, 6, c1.settings.context)
                        // Credentials are reset to empty strings rather than null.
                        c1.username = ""
                        c1.password = ""
                        c1.domain = ""
                    }
                }
            }
            "service_dialog" -> {
                val storage = handler.getStorage()
                val module = storage.serviceDialogs
                try {
                    // A null parse result is skipped, and any parse exception is swallowed by the
                    // catch below.
                    val result: ServiceDialog? = Gson().fromJson(message.data, object : TypeToken<ServiceDialog>() {}.type)
                    if (result != null) {
                        val notifyModule = module.queue
                        // With no queue the parsed dialog is dropped.
                        if (notifyModule != null) {
                            // Adding to pending and launching showNext happen under the lock on
                            // pending; showNext then runs on the Main dispatcher.
                            synchronized(notifyModule.pending) {
                                notifyModule.pending.add(result)
                                notifyModule.scope.launch(Dispatchers.Main) {
                                    notifyModule.showNext()
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {}
            }
            "message:new" -> {
                if (message.action == "ticket") {
                    runCatching {
                        GsonHelper.gson.fromJson(message.data, TicketEventDto::class.java)
                    }.onSuccess { ticketResult ->
                        val profileStore = handler.profileStore
                        // The parsed ticket is mapped to its domain form and rebuilt as a DTO;
                        // author and message stay null when the mapped ticket has none.
                        val mapped = TicketMapper.toDomain(ticketResult)
                        val ticketChat = profileStore.ticketChat.value as TicketChatRepository
                        val newTicket = TicketEventDto(
                            mapped.id,
                            mapped.author?.let { TicketAuthorDto(it.name, it.type) },
                            mapped.message?.let { TicketEventDto.Message(it.id, it.text, it.date) }
                        )
                        AppLog.debug(ticketChat, "TicketChat", "addEvent: $newTicket")
                        // update appends the ticket to the current list atomically, so concurrent
                        // updates are not lost.
                        ticketChat.events.update { it + newTicket }
                    }
                } else if (message.action == "livechat") {
                    runCatching {
                        GsonHelper.gson.fromJson(message.data, LiveChatEventDto::class.java)
                    }.onSuccess { result ->
                        val routeStore = handler.routeStore
                        val chatMessage = result.message
                        // Livechat events without a message, or whose message has no id, are
                        // ignored.
                        if (chatMessage != null && chatMessage.id != null) {
                            routeStore.chat.value.addMessages(listOf(chatMessage), false)
                        }
                    }
                }
            }
            "dialog" -> {
                handler.handleDialog(message)
            }
            "message:deactivated" -> {
                if (message.action == "livechat") {
                    runCatching {
                        GsonHelper.gson.fromJson(message.data, DeactivatedMessageDto::class.java)
                    }.onSuccess { result ->
                        val chatStore = handler.chatStore
                        // A missing message or id becomes -1, and the check below then skips
                        // deactivation.
                        val messageId = result.message?.id ?: -1L
                        if (messageId != -1L) {
                            chatStore.chat.value.deactivateMessage(messageId)
                        }
                    }
                }
            }
            "typing" -> {
                // Typing events for any action other than livechat are ignored.
                if (message.action != "livechat") return Unit
                runCatching {
                    GsonHelper.gson.fromJson(message.data, TypingEventDto::class.java)
                }.onSuccess { result ->
                    val notificationStore = handler.notificationStore
                    // The parsed event is mapped to a typing state, and a new TypingEventDto is
                    // built from its chat id, typing flag, avatar and name.
                    val mapped = ColorUtils.toTypingState(result)
                    val chat = notificationStore.chat.value
                    val author = TypingAuthorDto(mapped.authorAvatar, mapped.authorName, 9)
                    chat.typingEvents.e(TypingEventDto(mapped.chatId, mapped.isTyping, author))
                }
            }
            "menu_state" -> {
                runCatching {
                    GsonHelper.gson.fromJson(message.data, MenuStateDto::class.java)
                }.onSuccess { result ->
                    val menuStore = handler.menuStore
                    // The mapped menu state replaces the previous value as a whole; nothing is
                    // merged with the old items.
                    val mapped = MenuStateMapper.toDomain(result)
                    val menu = menuStore.menu.value
                    val newEvent = MenuStateDto(
                        mapped.selectedId,
                        mapped.items.map { MenuItemDto(it.id, it.title) }
                    )
                    menu.state.update { newEvent }
                }
            }
            "status_all_v1" -> {
                val storage = handler.getStorage()
                // handleActiveRides is passed as a bound reference, so the storage can call back
                // into the handler.
                storage.handleAllStatuses(message, handler::handleActiveRides)
            }
            "status" -> {
                // Only the "set" action updates a status; other actions are ignored.
                if (message.action == "set") {
                    val storage = handler.getStorage()
                    storage.handleStatus(message, handler::handleActiveRides)
                }
            }
            "SharedIntercityOrder_Changed" -> {
                // As with status, only "set" is handled for this event.
                if (message.action == "set") {
                    val storage = handler.getStorage()
                    storage.handleIntercityOrder(message, handler::handleActiveRides)
                }
            }
        }
        return Unit
    }

    private suspend fun handleConnection(state: ConnectionState): Any? {
        // ConnectedState is compared by equality; other states are matched by type below.
        if (state == ConnectedState) {
            handler.getDatabase()
            val clicks = handler.menuClicks.getMenuClicks()
            val clickDtos = clicks.map { MenuClickDto(it.name, it.timestamp) }
            // If serialization fails, json is null and the menu_clicks message is still sent with
            // null data.
            val json = runCatching { Gson().toJson(clickDtos) }.getOrNull()
            handler.getApi().sendWithNotify("MAIN", OutgoingMessage(8, "menu_clicks", json, null))

            val oe = handler.commandRouter
            // Both jobs are cancelled first so a reconnect does not leave an earlier ping loop or
            // timeout running beside a new one.
            oe.pongTimeoutJob?.cancel(null)
            oe.pingJob?.cancel(null)
            val config = oe.remoteConfig.value
            val gson = Gson()
            // A missing or malformed WS_PING_PONG_SETTINGS value yields null, and then no ping
            // loop is started.
            val settingsDto = runCatching {
                gson.fromJson<PingPongSettingsDto>(
                    ConfigValues.asString(config.getString("WS_PING_PONG_SETTINGS")),
                    object : TypeToken<PingPongSettingsDto>() {}.type
                )
            }.getOrNull()
            val pingSettings = if (settingsDto != null) {
                // Absent fields default to 0; for example, a config of {"interval":30} gives
                // PingPongSettings(30, 0).
                PingPongSettings(settingsDto.interval ?: 0, settingsDto.timeout ?: 0)
            } else {
                null
            }
            if (pingSettings != null) {
                oe.pingJob = handler.launch { oe.runPingLoop(pingSettings, handler) }
            }
            // Storage sync runs after the ping setup, whether or not a loop was started.
            handler.getStorage().sync()
            return Unit
        } else if (state is DisconnectedState || state is ErrorState) {
            handler.getDatabase()
            val oe = handler.commandRouter
            val d1 = oe.pingJob
            if (d1 != null) {
                d1.cancel(null)
            }
            // Unlike the connected branch, both job fields are set to null after cancelling.
            oe.pingJob = null
            val e = oe.pongTimeoutJob
            if (e != null) {
                e.cancel(null)
            }
            oe.pongTimeoutJob = null
            val q = handler.permissionHelper
            // The permission listener is detached from its source on disconnect or failure.
            q.source.removeListener(q.listener)
        }
        return Unit
    }

    private suspend fun handleScope(scope: CoroutineScope): Any? {
        val api = handler.getApi()
        // The MAIN connection is opened before the scope's context is checked for cancellation.
        api.connect("MAIN")
        // ensureActive throws CancellationException if the scope was cancelled, so cancellation
        // surfaces only after connect has returned.
        scope.coroutineContext.ensureActive()
        return Unit
    }
}
