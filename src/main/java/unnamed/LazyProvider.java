/*
 * Deferred getter over StoreProviders: kind 0 reads primaryStore, and every other kind, such as 1
 * or -1, reads secondaryStore. get() is called anew on each invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyProvider implements Function0 {
    public final int kind;
    public final StoreProviders providers;

    public LazyProvider(StoreProviders providers, int kind) {
        this.kind = kind;
        this.providers = providers;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.providers.primaryStore.get();
            default:
                return this.providers.secondaryStore.get();
        }
    }
}
