package unnamed

/** Argument-count checks of the expression language's built-in functions. */
object StdlibBridge {
    fun checkArgumentCount(name: String, args: List<*>, min: Int) {
        require(args.size >= min) { "$name requires at least $min parameters" }
    }

    fun checkMaxArgumentCount(max: Int, name: String, args: List<*>) {
        require(args.size <= max) { "$name requires at most $max parameters" }
    }
}
