package unnamed

/** A [ComponentInfo]'s dependency on [target]: kind 2 = on the set of its providers; injection 0 = direct (an edge in the cycle check). */
class ComponentDependency(val target: Any, val kind: Int, val injection: Int)
