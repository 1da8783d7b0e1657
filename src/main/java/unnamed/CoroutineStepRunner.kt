package unnamed

/** A component initializer that CoroutineStep (kind 12) runs and logs the time of. */
fun interface CoroutineStepRunner {
    fun run()
}
