/*
 * Computes hashCode steps, builds one-entry maps and string pairs, joins strings and closes
 * resources. Each hash step folds a value into a running total as (acc + hash) * factor, with null
 * counted as 0, so callers chain them field by field. Methods that share a signature give
 * identical results. Int arithmetic wraps on overflow.
 */
package unnamed

import java.io.Closeable

/**
 * The steps of the models' hashCode (add a field's hash, then multiply), the one-entry maps and
 * pairs of analytics parameters, and quiet closing of resources.
 */
object HashCombiner {
    /**
     * Example: step(0, 31, "a") gives (0 + 97) * 31 = 3007; a Boolean adds 1231 for true and 1237
     * for false.
     */
    private fun step(acc: Int, factor: Int, value: Any?): Int = (acc + (value?.hashCode() ?: 0)) * factor

    @JvmStatic fun addBoolean(acc: Int, factor: Int, value: Boolean): Int = step(acc, factor, value)
    @JvmStatic fun combineBoolean(acc: Int, factor: Int, value: Boolean): Int = step(acc, factor, value)
    @JvmStatic fun hashWithFlag(acc: Int, factor: Int, value: Boolean): Int = step(acc, factor, value)
    @JvmStatic fun addString(acc: Int, factor: Int, value: String?): Int = step(acc, factor, value)
    @JvmStatic fun mixString(acc: Int, factor: Int, value: String?): Int = step(acc, factor, value)
    @JvmStatic fun combine(acc: Int, factor: Int, value: String?): Int = step(acc, factor, value)
    @JvmStatic fun hashWith(acc: Int, factor: Int, value: Any?): Int = step(acc, factor, value)
    /**
     * The Int variants take the value first, e.g. addInt(5, 2, 31) = (2 + 5) * 31 = 217.
     */
    @JvmStatic fun addInt(value: Int, acc: Int, factor: Int): Int = (acc + value) * factor
    @JvmStatic fun mixInt(value: Int, acc: Int, factor: Int): Int = (acc + value) * factor
    @JvmStatic fun combineInt(value: Int, acc: Int, factor: Int): Int = (acc + value) * factor
    /**
     * Adds the hash with no multiply, unlike the three-argument form below.
     */
    @JvmStatic fun mixObject(value: Any?, acc: Int): Int = acc + (value?.hashCode() ?: 0)
    @JvmStatic fun mixObject(value: Any?, acc: Int, factor: Int): Int = step(acc, factor, value)

    @JvmStatic fun combine(first: String, second: String): Pair<String, String> = Pair(first, second)
    @JvmStatic fun of(first: String, second: String): Pair<String, String> = Pair(first, second)
    @JvmStatic fun pairOf(first: String, second: String): Pair<String, String> = Pair(first, second)

    /**
     * Each wraps one key and value in a read-only single-entry map; a null value is kept as an
     * entry.
     */
    @JvmStatic fun create(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun single(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun singleEntry(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun singleEntryMap(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun singletonMap(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun mapOfEntry(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)
    @JvmStatic fun paramsOf(key: String, value: Any?): Map<String, Any?> = mapOf(key to value)

    /**
     * A null side is written as the text "null", so concat(null, "x") is "nullx".
     */
    @JvmStatic fun concat(first: String?, second: String?): String = first + second
    @JvmStatic fun append(value: Int, message: String): String = message + value

    /**
     * Appends to the caller's builder, so the result also holds whatever text it already had.
     */
    @JvmStatic
    fun indexMessage(index: Int, message: String, builder: StringBuilder): String =
        builder.append(message).append(index).toString()

    @JvmStatic fun close(closeable: AutoCloseable?) = closeable?.close()
    @JvmStatic fun closeFinally(closeable: AutoCloseable?) = closeable?.close()
}
