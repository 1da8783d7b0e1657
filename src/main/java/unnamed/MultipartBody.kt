/*
 * Builds a multipart/form-data request body for ktor. The constructor turns each PartData into a
 * prepared part that holds its encoded header lines and its size in bytes. writeTo then streams,
 * for each part in order, the boundary line, the headers, a blank line, the content and a line
 * break, and ends with the closing boundary. contentLength is the sum of all part sizes plus the
 * closing boundary, or null when any channel part has no Content-Length header.
 */
package unnamed

import kotlin.random.Random
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent.WriteChannelContent
import io.ktor.http.content.PartData
import io.ktor.http.content.PartData.BinaryChannelItem
import io.ktor.http.content.PartData.FormItem
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.core.toByteArray
import io.ktor.utils.io.core.writeText
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writePacket
import kotlinx.io.Buffer
import kotlinx.io.Source
import kotlinx.io.readByteArray

/*
 * The multipart/form-data body (ktor's MultiPartFormDataContent): the parts as ktor's PartData,
 * written to ktor's byte channel; the prepared parts and the byte helpers below are its own.
 */

private object MultipartTypes {
    val formData: ContentType = ContentType.MultiPart.FormData
}

private val CRLF: ByteArray = "\r\n".toByteArray()

private fun Buffer.appendBytes(bytes: ByteArray) = write(bytes)

/** The whole packet as bytes (-1: all of it). */
private fun Buffer.readBytes(count: Int): ByteArray = if (count < 0) readByteArray() else readByteArray(count)

/**
 * Each call wraps the same bytes in a new Buffer, and reading a Buffer consumes it, so a form part
 * can be written again on every writeTo.
 */
private fun ByteArray.toInput(): Source = Buffer().also { it.write(this) }

private val BinaryChannelItem.source: () -> ByteReadChannel get() = provider

private suspend fun ByteWriteChannel.writeInput(input: Source) = writePacket(input)

/** A part ready to write: its header block and its size in the body (null: not known). */
sealed class MultipartPart(val headerBytes: ByteArray, val size: Long?)

class BytesPart(headerBytes: ByteArray, val channelProvider: () -> ByteReadChannel, size: Long?) : MultipartPart(headerBytes, size)

class StreamPart(headerBytes: ByteArray, val inputProvider: () -> Source, size: Long?) : MultipartPart(headerBytes, size)

/**
 * Parts are prepared in the constructor, so a part of an unsupported type throws at construction,
 * not when the body is written.
 */
class MultipartBody(parts: List<PartData>) : WriteChannelContent() {

    var items: List<*>? = null

    // 32 random hex chunks, cut to 70 characters.
    private val boundary: String = buildString {
        // Each chunk has at most 8 hex digits, with a leading minus for negative values; take(70)
        // keeps the boundary within the 70-character limit that multipart sets.
        repeat(32) {
            append(Random.nextInt().toString(16))
        }
    }.take(70)
    private val mediaType: ContentType = MultipartTypes.formData.withParameter("boundary", boundary)
    private val boundaryBytes: ByteArray = ("--$boundary\r\n").toByteArray()
    private val lastBoundaryBytes: ByteArray = ("--$boundary--\r\n").toByteArray()
    // The body-level overhead is only the closing delimiter; every opening boundary is counted per
    // part.
    private val bodyOverhead: Int = lastBoundaryBytes.size
    // Boundary line plus the line breaks around each part's content.
    private val partOverhead: Int = boundaryBytes.size + 2 * CRLF.size
    val preparedParts: List<MultipartPart> = parts.map { part ->
        val headerBuilder = Buffer()

        // Each header becomes one "Key: v1; v2" line ending in CRLF, with several values joined by
        // "; ".
        for ((key, values) in part.headers.entries()) {
            headerBuilder.writeText("$key: ${values.joinToString("; ")}")
            headerBuilder.appendBytes(CRLF)
        }

        // A non-numeric Content-Length value throws NumberFormatException here, during
        // construction.
        val length: Long? = part.headers.get("Content-Length")?.toLong()
        when (part) {
            is BinaryChannelItem -> {
                val headerBytes = headerBuilder.readBytes(-1)

                // A null header length gives a null part size, which makes totalLength, and so
                // contentLength, null.
                BytesPart(
                    headerBytes,
                    part.source,
                    length?.plus(partOverhead + headerBytes.size),
                )
            }

            is FormItem -> {
                val valueBuilder = Buffer()
                valueBuilder.writeText(part.value)
                val content = valueBuilder.readBytes(-1)

                val inputProvider = { content.toInput() }
                // A Content-Length header that is already present is kept as given; the part size
                // below is still counted from the encoded content.
                if (length == null) {
                    headerBuilder.writeText("Content-Length: ${content.size}")
                    headerBuilder.appendBytes(CRLF)
                }
                val headerBytes = headerBuilder.readBytes(-1)

                // Worked example: with a 70-character boundary, boundaryBytes is 74 bytes and
                // partOverhead is 78; a value "abc" with no other headers gets "Content-Length:
                // 3\r\n" (19 bytes), so its size is 78 + 19 + 3 = 100.
                StreamPart(
                    headerBytes,
                    inputProvider,
                    (partOverhead + headerBytes.size + content.size).toLong(),
                )
            }

            // The body is built from channel and text parts only.
            else -> throw IllegalArgumentException("Unsupported multipart part: $part")
        }
    }

    // Unknown as soon as one part has no known size.
    private val totalLength: Long? =
        preparedParts.map(MultipartPart::size)
            .fold<Long?, Long?>(0L) { acc, size -> if (size == null || acc == null) null else acc + size }
            ?.plus(bodyOverhead)

    override val contentType: ContentType get() = mediaType
    override val contentLength: Long? get() = totalLength
    override suspend fun writeTo(channel: ByteWriteChannel) {
        try {
            for (part in preparedParts) {
                channel.writeFully(boundaryBytes, 0, boundaryBytes.size)
                channel.writeFully(part.headerBytes, 0, part.headerBytes.size)
                // Each header line already ends in CRLF, so this extra CRLF makes the blank line
                // that separates the headers from the content.
                channel.writeFully(CRLF, 0, CRLF.size)
                when (part) {
                    is BytesPart -> part.channelProvider.invoke().copyTo(channel)
                    is StreamPart -> part.inputProvider.invoke().use { input ->
                        channel.writeInput(input)
                    }
                }
                // This CRLF ends the content, ahead of the next boundary line or the closing
                // boundary.
                channel.writeFully(CRLF, 0, CRLF.size)
            }
            channel.writeFully(lastBoundaryBytes, 0, lastBoundaryBytes.size)
        } catch (cause: Throwable) {
            // Closing with the cause makes the reader see the failure rather than a normal end of
            // the body.
            channel.close(cause)
        } finally {
            // Runs after both success and failure.
            channel.flushAndClose()
        }
    }
}
