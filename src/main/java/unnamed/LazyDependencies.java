/*
 * Holds a coroutine context and three lazily built values, each one created from its own location
 * source with the tag 11, 12 or 13.
 */
package unnamed;

public final class LazyDependencies {
    public final kotlin.coroutines.CoroutineContext scope;
    public final LazyValue2 lazyFirst;
    public final LazyValue2 lazySecond;
    public final LazyValue2 lazyThird;

    public LazyDependencies(kotlin.coroutines.CoroutineContext coroutineContextHolder, LocationSource locationSource, LocationSource locationSource2, LocationSource locationSource3) {
        // A null context throws NullPointerException here, before any field is set.
        coroutineContextHolder.getClass();
        this.scope = coroutineContextHolder;
        this.lazyFirst = LazyFactory.create(new ProviderLambda(locationSource, 11));
        this.lazySecond = LazyFactory.create(new ProviderLambda(locationSource2, 12));
        this.lazyThird = LazyFactory.create(new ProviderLambda(locationSource3, 13));
    }
}
