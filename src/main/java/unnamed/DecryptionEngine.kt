package unnamed

/** Decrypts [length] bytes of [data] from [offset] in place and returns the count (SharedHelper kind 11, the zip cipher). */
interface DecryptionEngine {
    fun decryptBytes(data: ByteArray, offset: Int, length: Int): Int
}
