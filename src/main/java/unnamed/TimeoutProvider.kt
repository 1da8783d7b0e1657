package unnamed

/**
 * The waiting panel's settings, read with Gson from the remote config value
 * VALUES_FOR_WAITING_PANEL: the free waiting minutes, the paid minutes after them, the panel's
 * message, and how long before the free time ends the reminder comes (ms). Missing keys read as
 * 0 or "".
 */
class TimeoutProvider(
    private val waitingTime: Int? = null,
    private val paidTime: Int? = null,
    private val message: String? = null,
    private val leadTime: Long? = null,
) {
    fun waitingTime(): Int = waitingTime ?: 0

    fun message(): String = message ?: ""

    fun leadTime(): Long = leadTime ?: 0L

    /** The panel text's values (WaitTimeUpdate): free minutes, paid minutes, message. */
    fun primary(): Int = waitingTime()

    fun secondary(): Int = paidTime ?: 0

    fun tertiary(): String = message()

    companion object
}
