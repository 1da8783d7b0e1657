package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow whose values go through the step [kind] picks (the callers' flow operators):
 * 5 passes non-null values only (OrderMapViewModel's map centre, AndroidUtils.observeIn);
 * 12 passes valid row positions only (OptionsAdapter's selection events, which its rows rebind).
 * Other kinds have no builder in the build yet.
 */
class MappedFlow(private val upstream: Flow<Any?>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // 0 passes the data of successful loads only (SupportFragment's ticket lists).
            0 -> upstream.collect { if (it is SessionState.Success<*>) collector.emit(it.data) }
            // 3 the signed-in user's preferences, once a sign-in answer holds them (TripsScreenViewModel.preferenceState
            // over its sign-in stream; inferred from that name).
            3 -> upstream.collect { (it as? LoginResponseDto)?.preferences?.let { preferences -> collector.emit(preferences) } }
            5 -> upstream.collect { if (it != null) collector.emit(it) }
            12 -> upstream.collect { if (it is Int && it >= 0) collector.emit(it) }
            // ChatSyncUseCase: 23 the chat's address (its socket's, without the suffix), 24 the session token, once set.
            // RouteOptionsResolver.sendChatText: 19 the chat requests' auth key, 20 their user, once set;
            // ViewModelLazy.readMessages: 17 and 18 the same two.
            17, 18, 19, 20 -> upstream.collect { if (it != null) collector.emit(it) }
            23 -> upstream.collect { if (it is ConnectionConfig) collector.emit(it.url.removeSuffix(ApiPaths.chat.suffix)) }
            24 -> upstream.collect { if (it != null) collector.emit(it) }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
