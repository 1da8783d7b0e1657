package unnamed

/** Evaluates an argument node in a context (CommonUtils2's array functions resolve their callbacks with it). */
interface ValueResolver {
    fun resolve(context: ExecutionContext, node: Value): Value?
}
