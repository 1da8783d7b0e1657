package unnamed

// The initializers ResourceHelper's (context, kind) constructor wraps in lazies. No line
// gives their bodies and nothing reads the lazies or builds that constructor: each makes no value
//.

/** An initializer bound to its ResourceHelper, picked by [kind]. */
class OwnerBoundInitializer(val owner: ResourceHelper, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = null
}

/** An initializer shared by kind, with [DEFAULT] the one bound to no helper. */
class SharedInitializer(val owner: ResourceHelper?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val DEFAULT = SharedInitializer(null, 0)
    }
}
