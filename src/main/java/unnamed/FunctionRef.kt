package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity

/**
 * A screen's member function handed to ObserverAdapter, in the (arity, receiver, owner, name,
 * signature, flags, kind) form of a bound function reference: kind 23 is
 * EditTripActivity.updateSaveOrderButton.
 */
class FunctionRef(
    val arity: Int,
    val receiver: Any?,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            23 -> (receiver as EditTripActivity).updateSaveOrderButton(value as Boolean)
        }
        return Unit
    }
}
