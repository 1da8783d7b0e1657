package unnamed

import java.nio.CharBuffer
import java.nio.charset.CharsetEncoder

/** Encoding of part of a text (CommonUtils2.writeEncoded). */
object CharsetEncoding {
    /** The bytes of [text] from [from] to [to] in [encoder]'s charset. */
    fun encodeRange(encoder: CharsetEncoder, text: CharSequence, from: Int, to: Int): ByteArray {
        val buffer = encoder.encode(CharBuffer.wrap(text, from, to))
        return ByteArray(buffer.remaining()).also { buffer.get(it) }
    }
}
