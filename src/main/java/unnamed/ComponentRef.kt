package unnamed

/** The key a provided interface is looked up by in AndroidUtils.checkDependencies: the interface, and whether it is a set. */
data class ComponentRef(val target: Any, val set: Boolean)
