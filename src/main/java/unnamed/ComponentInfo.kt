package unnamed

/**
 * A registered component as AndroidUtils.checkDependencies checks it: the interfaces it provides,
 * its type (0 = provides each interface directly; else into a set) and what it depends on.
 */
class ComponentInfo(
    val providedInterfaces: Set<Any>,
    val type: Int,
    val dependencies: Set<ComponentDependency>,
)
