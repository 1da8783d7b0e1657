package unnamed

/*
 * LazyTaskRunner 3's and 8's subjects (s27/inf; INFERRED: no line gives their bodies, and nothing constructs those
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
