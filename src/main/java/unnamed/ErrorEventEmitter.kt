/*
 * Sends a JsonParseError built from message and throwable to the connection's errorChannel as a
 * coroutine body, suspending while the channel cannot take it yet. Both branches do the same work;
 * branch only decides which number create passes on. invoke always starts a fresh copy, whose
 * label moves from 0 to 1 just before the send, so a resume only checks the result and returns
 * Unit.
 */
package unnamed

/** Coroutine body that sends a [JsonParseError] for the given message to the connection's error channel. */
class ErrorEventEmitter(
    @JvmField val connection: WebSocketConnection,
    @JvmField val message: String?,
    @JvmField val throwable: Throwable?,
    continuation: CoroutineFrame?,
    @JvmField val branch: Int,
) : CoroutineBlock(2, continuation), Function2<Any?, Any?, Any?> {

    // Resume point of the state machine
    @JvmField
    var label: Int = 0

    /**
     * Copies connection, message and throwable into a new instance bound to completion; branch 0
     * stays 0 and any other value becomes 1.
     */
    override fun create(value: Any?, completion: CoroutineFrame): CoroutineFrame {
        when (branch) {
            0 -> {
                val throwable = this.throwable
                return ErrorEventEmitter(connection, message, throwable, completion, 0)
            }
            else -> {
                val throwable = this.throwable
                return ErrorEventEmitter(connection, message, throwable, completion, 1)
            }
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val coroutineScope = scope as CoroutineScopeHandle?
        val continuation = completion as CoroutineFrame
        when (branch) {
            0 -> return (create(coroutineScope, continuation) as ErrorEventEmitter).invokeSuspend(Unit)
            else -> return (create(coroutineScope, continuation) as ErrorEventEmitter).invokeSuspend(Unit)
        }
    }

    /**
     * label 0 means a first run and 1 a resume after send suspended; any other value makes
     * Failures.illegalState throw.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val throwable = this.throwable
        val message = this.message
        val connection = this.connection
        var outcome: Any? = null
        when (branch) {
            0 -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    // On resume, result holds the outcome of the send, and throwOnFailure rethrows
                    // a failure such as a closed or cancelled channel.
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val errorChannel = connection.errorChannel
                    // message and throwable go into the error as they are, null included.
                    val error = JsonParseError(message, throwable)
                    // Set before the send so that a suspended send resumes into the state 1 path
                    // and does not send a second error.
                    label = 1
                    // The suspension marker is handed up unchanged so the caller waits until the
                    // channel takes the error.
                    if (errorChannel.send(error, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
            else -> {
                val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val errorChannel = connection.errorChannel
                    val error = JsonParseError(message, throwable)
                    label = 1
                    if (errorChannel.send(error, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
        }
    }
}
