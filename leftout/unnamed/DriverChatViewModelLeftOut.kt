/*
 * DECISION 2: DriverChatViewModel.bindTrip, called only by TripsLoadLambda 2, which nothing builds;
 * its TripsResult / isTripFinished / ChatNotificationHelper exist nowhere. Lines unchanged, out of the build.
 */
package unnamed

class DriverChatViewModelLeftOut {
    suspend fun bindTrip(tripResult: TripsResult?) {
        // With no trip, or a finished one, only a single fetch runs; no message observers are
        // started.
        if (tripResult == null || isTripFinished(tripResult)) {
            observeTrip(getTripId())
            return
        }

        // The Long trip id is narrowed to Int for the notification id; ids above Int range wrap.
        ChatNotificationHelper(context).cancel(getTripId().toInt())
        loadMessages()

        viewModelScope.launch {
            repositories.messageStore.observeMessages(getTripId())
                .collect { messages ->
                    mutableState.update { it.copy(messages = messages) }
                }
        }

        syncJob?.cancel()
        syncJob = viewModelScope.launch { loadMessages() }

        messagesJob?.cancel()
        val registry = repositories.chatEvents.registry
        val tripId = getTripId()
        // Per-trip event flow, created on first use
        val tripEvents = registry.flows.get(tripId) ?: synchronized(registry) {
            var created = registry.flows.get(tripId)
            if (created == null) {
                // No replay, so events emitted before the collector below subscribes are lost.
                created = MutableSharedFlow()
                registry.flows.put(tripId, created)
            }
            created
        }
        messagesJob = tripEvents
            .onEach { loadMessages() }
            .launchIn(viewModelScope)

        callJob?.cancel()
        // The state re-emits on any field change, such as each typed character;
        // distinctUntilChanged limits read-marking to actual changes in the message list.
        callJob = state
            .map { it.messages }
            .distinctUntilChanged()
            .onEach { messages ->
                messages.lastOrNull()
                    ?.let { lastMessage -> repositories.readStatus.markAsRead(getTripId(), lastMessage.id) }
            }
            .launchIn(viewModelScope)

        tripJob?.cancel()
        tripJob = viewModelScope.launch { loadMessages() }
    }

}
