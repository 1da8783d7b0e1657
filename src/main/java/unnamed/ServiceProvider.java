package unnamed;

import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Lazily supplies a dependency from the handle. The index chosen at construction fixes which type
 * the result is cast to.
 */
public final class ServiceProvider implements Function0 {
    public final int index;
    public final Provider source;

    public ServiceProvider(Provider handle, int i) {
        this.index = i;
        this.source = handle;
    }

    // Each index resolves the handle to a different provided type.
    @Override
    public final Object invoke() {
        int i = this.index;
        Provider handle = this.source;
        // Every case calls the same handle.get(); only the cast differs. A handle whose object
        // does not match the index's type throws ClassCastException when invoked. Several indices
        // share one type. Indices nothing builds stand in ServiceProviderLeftOut.java; 17 and 18
        // hand the object on uncast (their callers cast it), as does any other index.
        switch (i) {
            case 0:
                return (CoroutineDispatchers) handle.get();
            case 1:
                return (AppInfoProvider) handle.get();
            case 2:
                return (DeepLinkStore) handle.get();
            case 17:
                return handle.get();
            case 18:
                return handle.get();
            default:
                return handle.get();
        }
    }
}
