/*
 * Lines of pending/unnamed/NotificationScheduler.kt that nothing reads (DECISION 2): stateFlow,
 * built by NotificationFlowProducer, which stands nowhere; no file reads stateFlow. Verbatim.
 */
package unnamed

class NotificationSchedulerLeftOut {
    val stateFlow = AndroidUtils.produceFlow(
        NotificationFlowProducer(this, null, 1)
    )
}
