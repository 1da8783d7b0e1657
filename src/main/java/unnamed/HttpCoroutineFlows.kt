package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow

/*
 * HttpCoroutine body 3's names, in their plainest form (nothing in the tree holds them; nothing builds body 3):
 * a factory of flows by their parameters, and the holder of the target both flows send to (a channel: TwoArgFunctionReference
 * 24 and 25 send to it) and of the second flow's parameters.
 */
interface FlowParams

fun interface FlowFactory {
    fun createFlow(params: FlowParams): Flow<Any?>
}

interface LifecycleOwnerHolder {
    val firstTarget: SendChannel<Any?>
    val secondParams: FlowParams
}
