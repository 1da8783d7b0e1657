package unnamed

/**
 * A backend method: its path (or method name) and the headers sent with it. The endpoint constants
 * (AddWaitTimeEndpoint.ADD_WAIT_TIME, SetDefaultBankCardAction.SET_DEFAULT_BANK_CARD ...) extend it.
 */
abstract class ApiEndpoint5 @JvmOverloads constructor(
    @JvmField val path: String,
    @JvmField val headers: Map<String, String> = emptyMap()
) {
    /** The Java callers' default-arguments form: headers as a name-value pair or map; bit 2 of [mask] leaves them out. */
    constructor(path: String, headers: Any?, mask: Int) : this(path, if (mask and 2 != 0) emptyMap() else headerMap(headers))

    private companion object {
        fun headerMap(headers: Any?): Map<String, String> = when (headers) {
            is Pair<*, *> -> mapOf(headers.first.toString() to headers.second.toString())
            is Map<*, *> -> headers.entries.associate { it.key.toString() to it.value.toString() }
            else -> emptyMap()
        }
    }
}
