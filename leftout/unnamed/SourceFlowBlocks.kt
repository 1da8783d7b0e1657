/*
 * Each extension returns a suspend lambda whose receiver, an emitter or producer channel, becomes
 * the target that this SourceFlow is collected into.
 */
package unnamed

// Suspend blocks that collect the source into a collector wrapped around the block's receiver.

fun SourceFlow.countingBlock(): suspend Emitter.() -> Unit = {
    this@countingBlock.collectInto(CountingCollector(IntHolder(0), this))
}

fun SourceFlow.producerBlock(): suspend ProducerChannel.() -> Unit = {
    this@producerBlock.collectInto(ProducerCollector(this, 2))
}

/**
 * relayBlock and secondaryRelayBlock differ only in the integer passed to RelayCollector.
 */
fun SourceFlow.relayBlock(): suspend Emitter.() -> Unit = {
    this@relayBlock.collectInto(RelayCollector(this, 15))
}

fun SourceFlow.secondaryRelayBlock(): suspend Emitter.() -> Unit = {
    this@secondaryRelayBlock.collectInto(RelayCollector(this, 17))
}
