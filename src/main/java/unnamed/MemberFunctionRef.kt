package unnamed

import androidx.lifecycle.Observer
import com.priravik.priravik.feature.biometrics.BiometricPinFragment

/**
 * A screen's member function passed as a LiveData observer, in the (arity, receiver, owner, name,
 * signature, flags, kind) form of a bound function reference: kind 9 is BiometricPinFragment.toggleLoader,
 * 10 its setCodeErrorHighlight.
 */
class MemberFunctionRef(
    val arity: Int,
    val receiver: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = receiver as BiometricPinFragment
        when (kind) {
            9 -> fragment.toggleLoader(value as Boolean)
            else -> fragment.setCodeErrorHighlight(value as Boolean)
        }
    }
}
