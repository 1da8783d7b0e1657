package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import com.priravik.feature.onboarding.OnboardingActivity
import com.priravik.feature.onboarding.store.OnboardingState

/**
 * A screen's render function bound as a reference, in the (arity, receiver, owner, name,
 * signature, flags, kind) form: kind 0 is OnboardingActivity.render.
 */
class RenderReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (receiver as OnboardingActivity).render(p1 as OnboardingState)
}
