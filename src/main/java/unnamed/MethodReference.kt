package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import com.priravik.feature.promo.hidden_activation.presentation.News
import com.priravik.feature.promo.hidden_activation.presentation.State
import com.priravik.feature.promo.hidden_activation.ui.HiddenActivationActivity

/**
 * A screen's member function bound as a reference, in the (arity, receiver, owner, name,
 * signature, flags, kind) form: 27 is HiddenActivationActivity.render, 28 its handleNews.
 */
class MethodReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // 29 is InboxActivity.render.
        if (kind == 29) {
            (receiver as com.priravik.feature.inbox.ui.InboxActivity).render(p1 as InboxState)
            return Unit
        }
        val activity = receiver as HiddenActivationActivity
        when (kind) {
            27 -> activity.render(p1 as State)
            else -> activity.handleNews(p1 as News)
        }
        return Unit
    }
}
