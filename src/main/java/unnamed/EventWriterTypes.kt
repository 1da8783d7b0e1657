package unnamed

/*
 * The event writer's dispatch of ThrowHelper and TransportHelper: no served jar was found to
 * hold it (datatransport's and the other candidates' jars checked by name), so its types are written
 * plain from their lines. EventSource is another interface in the build (AuctionOffers), so ThrowHelper names
 * EventDispatchSource and TransportHelper imports EventWriterSource under that name. Nothing constructs these kinds.
 */

/** Where an event source writes: one event, a batch, and the flush and close of the stream. */
interface EventWriter {
    fun write(data: EventData)

    fun writeEvent(data: EventData)

    fun writeBatch(data: EventData)

    fun flush()

    fun close()
}

/** ThrowHelper's source: its kind picks the writer's step. */
interface EventDispatchSource {
    fun dispatch(eventWriter: EventWriter, data: EventData, marker: Boolean)
}

/** TransportHelper's source: the event written as it is. */
interface EventWriterSource {
    fun persistEvent(m: EventWriter, q: EventData, z: Boolean)
}
