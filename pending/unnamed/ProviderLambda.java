/*
 * Gets a dependency from one of two providers held by DependencyProviders each time invoke runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Returns the instance of one of two providers, chosen by {@code index}.
 */
public final class ProviderLambda implements Function0 {

    public final int index;

    public final DependencyProviders providers;

    public ProviderLambda(DependencyProviders providers, int index) {
        this.index = index;
        this.providers = providers;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        DependencyProviders providers = this.providers;
        // Index 0 reads providers.first. Any other index, negative ones included, reads
        // providers.second.
        switch (index) {
            case 0:
                return providers.first.get();
            default:
                return providers.second.get();
        }
    }
}
