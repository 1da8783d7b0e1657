/*
 * Collects the upstream Flow through a TransformLambda, passing 18 when kind is 0 and 19 for any
 * other kind.
 */
package unnamed

class SuspendWrapper(
    val upstream: Flow,
    val kind: Int
) : Flow {
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            0 -> upstream.collect(TransformLambda(collector, 18))
            else -> upstream.collect(TransformLambda(collector, 19))
        }
    }
}
