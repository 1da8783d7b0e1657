/*
 * The screens' state store (TEA): a message goes to the reducer, which gives the next state,
 * commands and news; the handlers run the commands as coroutines and send their results back as
 * messages; the screen renders the state and gets each news item once.
 */
package com.priravik.tea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Gives the next state, commands and news for one message, by writing them into update. */
fun interface Reducer {
    fun reduce(update: StateUpdate, message: Any)
}

/** Runs the commands it knows and gives the messages they produce; others give an empty flow. */
fun interface Handler {
    fun handle(command: Any): Flow<Any>
}

/** What a reducer writes for one message; state starts as the current one. */
class StateUpdate(@JvmField var state: Any) {
    @JvmField val commands: MutableList<Any> = ArrayList()
    @JvmField val effects: MutableList<Any> = ArrayList()
}

class ReduceResult(@JvmField val state: Any, @JvmField val commands: List<Any>, @JvmField val effects: List<Any>)

class Store(
    initialState: Any,
    @JvmField val reducer: Reducer,
    handlers: List<*>,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField val state = MutableStateFlow(initialState)
    @JvmField val messages = Channel<Any>(Channel.UNLIMITED)
    @JvmField val effects = NewsChannel()

    /** Sends messages to the store from the screen (any thread). */
    @JvmField val actions = Actions(messages)

    /** The message input under the screens' name (store.events.post). */
    val events: Actions get() = actions

    /** Each command goes to every handler, in a coroutine of its own. */
    @JvmField val commandHandler = CommandHandler(scope, handlers.map { it as Handler }, actions)

    init {
        scope.launch {
            // Messages are reduced one at a time; the new state is published before its commands
            // run and its news is sent.
            while (isActive) {
                val message = messages.receive()
                val update = StateUpdate(state.value)
                reducer.reduce(update, message)
                val result = ReduceResult(update.state, update.commands, update.effects)
                state.value = result.state
                for (command in result.commands) {
                    commandHandler.handle(command)
                }
                for (effect in result.effects) {
                    effects.emit(effect)
                }
            }
        }
    }

    /** Stops the loop and every running command. */
    fun dispose() {
        scope.cancel()
        messages.close()
    }

    class Actions(private val messages: Channel<Any>) {
        fun send(message: Any) {
            messages.trySend(message)
        }

        /** send under the screens' names (store.events.post / tryEmit): the message is queued. */
        fun post(message: Any) = send(message)

        fun tryEmit(message: Any): Boolean = messages.trySend(message).isSuccess
    }

    class CommandHandler(
        private val scope: CoroutineScope,
        private val handlers: List<Handler>,
        private val actions: Actions,
    ) {
        fun handle(command: Any) {
            for (handler in handlers) {
                scope.launch { handler.handle(command).collect { actions.send(it) } }
            }
        }
    }

    /** News is queued until the screen takes it, and each item is delivered once. */
    class NewsChannel : FlowCollector<Any> {
        private val channel = Channel<Any>(Channel.UNLIMITED)

        override suspend fun emit(value: Any) {
            channel.send(value)
        }

        fun asFlow(): Flow<Any> = channel.receiveAsFlow()
    }
}

/** A store that starts from initialState and reduces initialMessages first, in order. */
fun createStore(initialState: Any, initialMessages: List<Any?>, handlers: List<*>, reducer: Reducer): Store {
    val store = Store(initialState, reducer, handlers)
    for (message in initialMessages) {
        store.actions.send(message!!)
    }
    return store
}
