package unnamed

import androidx.lifecycle.LiveData

object LiveDataUtils {
    /** The outcome a state holds now (null before the first one). */
    @JvmStatic
    fun currentOutcome(state: LiveData<*>): Any? = state.value
}

/** Text checks (PaymentAccountObservers 8: the account id). */
object Validators {
    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean = !value?.toString().isNullOrEmpty()

    /** RequestProto's field checks: the enum verifier its message info names (none: any value passes), its version (never negative). */
    @JvmStatic
    fun defaultValue(): Any? = null

    @JvmStatic
    fun checkVersion(version: Int) = require(version >= 0) { "version $version" }
}
