package unnamed

internal class ByteCountingSource(private val delegate: RequestBuilder) : RequestBuilder by delegate {
    var totalBytes: Long = 0
    var carryBytes: Long = 0

    private val buffer = DataBuffer()

    private fun fillBuffer() {
        updateCounts()
        val read = buffer.transferFrom(delegate.readBuffer())
        totalBytes += read
    }

    override suspend fun awaitBytes(byteCount: Int): Boolean {
        // Take over what the delegate has buffered already before waiting on it.
        fillBuffer()

        if (buffer.size >= byteCount) return true

        val result = delegate.awaitBytes(byteCount)

        // Take over the newly arrived bytes and update the counters.
        if (result) fillBuffer()

        return result
    }

    override fun readBuffer(): DataBuffer {
        fillBuffer()
        return buffer
    }

    /**
     * Closed only once the local buffer is drained and the delegate is closed too.
     */
    override fun isClosed(): Boolean {
        return buffer.exhausted() && delegate.isClosed()
    }

    /**
     * Bytes consumed since the last fill move to carryBytes. With totalBytes 100 and 30 left,
     * carry grows by 70 and total becomes 30.
     */
    private fun updateCounts() {
        carryBytes += totalBytes - buffer.size
        totalBytes = buffer.size
    }
}
