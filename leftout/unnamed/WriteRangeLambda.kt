/*
 * Suspend lambda of arity two that writes one slice of a byte array to an OutputChannel as a
 * label-driven state machine: label 0 starts ChannelWrites.writeRange and returns
 * COROUTINE_SUSPENDED if it suspends, label 1 only rethrows a failed result, and both then return
 * Unit.
 */
package unnamed

import unnamed.Errors as CoroutineErrors

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class WriteRangeLambda(@JvmField val channel: OutputChannel, @JvmField val buffer: ByteArray, @JvmField val offset: Int, @JvmField val length: Int, completion: LambdaContinuation?)
    : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    private var label = 0

    override fun create(value: Any?, completion: LambdaContinuation?): LambdaContinuation = WriteRangeLambda(this.channel, this.buffer, this.offset, this.length, completion)
    /**
     * Each invoke builds a fresh instance through create, so repeated calls never share label; the
     * first argument must be a TaskScope.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (this.create(p1 as TaskScope, p2 as LambdaContinuation?) as WriteRangeLambda).invokeSuspend(Unit)
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when {
            this.label == 0 -> {
                ResultChecks.throwOnFailure(result)
                this.label = 1
                // The end index is exclusive: offset 4 with length 10 passes 4 and 14.
                val res = ChannelWrites.writeRange(this.channel, this.buffer, this.offset, (this.offset + this.length), this)
                if (res == suspended) {
                    return suspended
                }
            }
            this.label == 1 -> {
                ResultChecks.throwOnFailure(result)
            }
            else -> {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
