/*
 * Runs one pass of a timed start/stop schedule for a command collector. A positive count emits
 * START at once. A zero or negative count waits the start delay, then, if the replay expiration is
 * positive, emits STOP and waits that long, and finally emits STOP_AND_RESET_REPLAY_CACHE. Each
 * call to c makes a fresh instance whose fields carry the collector and count across suspensions,
 * while label picks where invokeSuspend resumes.
 */
package unnamed

class ReplayTimerSuspendLambda(
    @JvmField val owner: zh7,
    continuation: rd1?
) : op7(3, continuation), b03 {
    /**
     * Resume point read by invokeSuspend; each step stores it before a suspending call, so
     * resuming skips the steps already finished.
     */
    @JvmField var label: Int = 0
    @JvmField var receiver: hs2? = null
    @JvmField var count: Int = 0

    /**
     * newCount must be a Number. Building a new instance per call keeps label at 0 for every run.
     */
    override fun c(newReceiver: Any?, newCount: Any?, continuation: Any?): Any? {
        val target = newReceiver as hs2?
        val intValue = (newCount as Number).toInt()
        val next = ReplayTimerSuspendLambda(owner, continuation as rd1?)
        next.receiver = target
        next.count = intValue
        return next.invokeSuspend(Unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val owner = this.owner
        val replayExpiration = owner.b
        val collector = receiver
        val count = this.count
        val suspended = bf1.COROUTINE_SUSPENDED
        // Where the body goes on after resuming: 0 after the start delay, 1 after STOP, 2 after the replay delay
        var step: Int
        when (label) {
            0 -> {
                af1.z(result)
                // Example: count 2 emits START and ends; count 0 goes through the delays instead.
                if (count > 0) {
                    receiver = null
                    this.count = count
                    label = 1
                    if (collector!!.a(xa7.START, this) === suspended) {
                        return suspended
                    }
                    return Unit
                }
                val startDelay = owner.a_2
                receiver = collector
                this.count = count
                label = 2
                if (th5.e(startDelay, this) === suspended) {
                    return suspended
                }
                step = 0
            }
            1 -> {
                af1.z(result)
                return Unit
            }
            2 -> {
                af1.z(result)
                step = 0
            }
            3 -> {
                af1.z(result)
                step = 1
            }
            4 -> {
                af1.z(result)
                step = 2
            }
            5 -> {
                af1.z(result)
                return Unit
            }
            else -> {
                g.f("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (step == 0) {
            // Example: an expiration of 0 skips STOP and the second wait, so only the reset
            // command is sent.
            if (replayExpiration <= 0L) {
                step = 2
            } else {
                receiver = collector
                this.count = count
                label = 3
                if (collector!!.a(xa7.STOP, this) === suspended) {
                    return suspended
                }
                step = 1
            }
        }
        if (step == 1) {
            receiver = collector
            this.count = count
            label = 4
            if (th5.e(replayExpiration, this) === suspended) {
                return suspended
            }
        }
        // Nothing reads receiver after this last step, so it is dropped before suspending.
        receiver = null
        this.count = count
        label = 5
        if (collector!!.a(xa7.STOP_AND_RESET_REPLAY_CACHE, this) === suspended) {
            return suspended
        }
        return Unit
    }
}
