/*
 * Lets a bound function reference be called with no arguments: invoke dispatches on functionId and
 * returns Unit.
 */
package unnamed

import com.priravik.feature.menu.ui.MenuFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound no-argument function reference; functionId picks the call (3: MenuFragment.onBannerShow). */
class NoArgFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val functionId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        when (functionId) {
            // Only id 3 is handled, and the receiver must be a MenuFragment or the cast throws
            // ClassCastException.
            3 -> (receiver as MenuFragment).onBannerShow()
            else -> throw IllegalArgumentException("functionId $functionId")
        }
        return Unit
    }
}
