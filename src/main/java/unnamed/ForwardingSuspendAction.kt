package unnamed

import kotlinx.coroutines.channels.ProducerScope
import unnamed.SentinelHolder.NULL

private typealias ChannelProducer = ProducerScope<Any?>

/**
 * Collector that forwards every value into the producer's channel.
 * In any mode other than 0, null values are replaced by [NULL] before sending.
 */
class ForwardingSuspendAction(
    @JvmField val producer: ChannelProducer,
    @JvmField val mode: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0 is the only path where a null value reaches the channel as null.
            0 -> producer.channel.send(value)
            else -> producer.channel.send(value ?: NULL)
        }
    }
}
