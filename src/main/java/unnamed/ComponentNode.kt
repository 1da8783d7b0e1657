package unnamed

/** A [ComponentInfo] in AndroidUtils.checkDependencies' graph, with its edges both ways. */
class ComponentNode(val component: ComponentInfo) {
    val dependencies: MutableSet<ComponentNode> = HashSet()
    val dependents: MutableSet<ComponentNode> = HashSet()
}
