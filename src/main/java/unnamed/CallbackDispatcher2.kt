/*
 * Routes a one-argument call to a method of the bound receiver, picking the method by the kind
 * fixed at construction. The receiver and argument are cast to the types that method takes.
 */
package unnamed

import com.priravik.feature.about.ui.AboutActivity
import com.priravik.feature.cancel.type.presentation.News
import com.priravik.feature.cancel.type.presentation.State
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The bound one-argument method references that screens hand their stores and adapters, by kind:
 * 0/1 AboutActivity render/handleNews, 12 CancelReasonsActivity onButtonClick, 13 onReasonClick,
 * 14/15 render/handleNews, 16/17 ChatFragment onMessageLongClick (the incoming/outgoing chat message holders).
 */
class CallbackDispatcher2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * p1 is whatever the store or adapter passes, so its type must match the kind's method or the
     * cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        // A kind not listed here falls through and does nothing.
        when (kind) {
            0 -> (receiver as AboutActivity).render(p1 as AboutScreenState)
            1 -> (receiver as AboutActivity).handleNews(p1 as AboutNews)
            12 -> (receiver as CancelReasonsActivity).onButtonClick(p1 as String)
            13 -> (receiver as CancelReasonsActivity).onReasonClick(p1 as Int)
            14 -> (receiver as CancelReasonsActivity).render(p1 as State)
            15 -> (receiver as CancelReasonsActivity).handleNews(p1 as News)
            // Kinds 16 and 17 share one call, so the receiver only has to be a
            // MessageLongClickHandler.
            16, 17 -> (receiver as MessageLongClickHandler).onMessageLongClick(p1 as String)
        }
        // Every kind returns Unit, so callers never see the called method's own result.
        return Unit
    }
}
