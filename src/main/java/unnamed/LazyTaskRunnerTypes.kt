package unnamed

import android.content.Context

/*
 * LazyTaskRunner 3's and 8's subjects (no line gives their bodies, and nothing constructs those
 * kinds): a component that resolves itself, and a holder that transforms its source.
 */
interface ResolvableComponent {
    fun resolve(): Any?
}

object ComponentResolver {
    fun resolve(component: ResolvableComponent): Any? = component.resolve()
}

interface TransformHolder {
    val source: Any?
    fun transform(source: Any?): Any?
}

object HolderTransforms {
    fun transform(holder: TransformHolder, source: Any?): Any? = holder.transform(source)
}

/*
 * LazyTaskRunner 11's and 16's subjects (nothing constructs those kinds). 11: a holder of a releasable
 * connection (another version of ConnectionHolder, whose built alias is the VoIP screen with a fixed connection).
 * 16: a context owner whose lazy value is a ContextService, after a flow over its context is started (its R8 names
 * are written plain, file-private, in LazyTaskRunner.kt).
 */
interface ReleasableConnection { fun release() }
interface ConnectionHolder2 { var connection: ReleasableConnection? }

interface ContextProvider { val context: Context }
class ContextLambda(val context: Context, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = context
}
class ContextService(val context: Context)
