package unnamed

/** Work that CommonUtils.executeAndWrap runs against a [Resolver]; a non-null result becomes the resolver's tag. */
interface AsyncComputation {
    fun compute(resolver: Resolver): Any?
}
