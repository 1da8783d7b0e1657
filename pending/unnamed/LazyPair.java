package unnamed;

public final class LazyPair {
    public final kotlin.coroutines.CoroutineContext context;
    public final LazyValue2 firstLazy;
    public final LazyValue2 secondLazy;

    public LazyPair(kotlin.coroutines.CoroutineContext context, LocationSource firstSource, LocationSource secondSource) {
        // getClass() throws NullPointerException for a null context before anything is stored.
        context.getClass();
        this.context = context;
        this.firstLazy = LazyFactory.create(new DependencyLookup(firstSource, 17));
        this.secondLazy = LazyFactory.create(new DependencyLookup(secondSource, 18));
    }
}
