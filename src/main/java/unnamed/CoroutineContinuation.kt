package unnamed

import kotlin.coroutines.Continuation

/** The continuation the hand-written suspend lambdas take and create (SuspendLambdaBase.create). */
typealias CoroutineContinuation = Continuation<*>
