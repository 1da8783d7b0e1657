/*
 * Holds a lazy default scope; the first lazy value created here is discarded.
 */
package unnamed;

public abstract class DefaultScopeHolder {

    public static final LazyValue2 defaultScope;

    static {
        LazyFactory.lazy(RegionLoader.preloadInitializer);
        defaultScope = LazyFactory.lazy(RegionLoader.defaultScopeInitializer);
    }
}
