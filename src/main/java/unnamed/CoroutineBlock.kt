package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The names the lifecycle-bound collectors (ChatTicketStateCollector, RideEventCollector ...) give the suspend-lambda base and its types. */
typealias CoroutineBlock = SuspendLambdaBase

typealias CoroutineFrame = Continuation<*>

typealias CoroutineScopeHandle = CoroutineScope
