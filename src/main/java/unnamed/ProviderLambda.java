/*
 * Gets a dependency from its provider (a lazy scoped binding) each time invoke runs.
 */
package unnamed;

import javax.inject.Provider;
import kotlin.jvm.functions.Function0;

/**
 * Returns the provider's instance; {@code index} tells the merged lambdas apart.
 */
public final class ProviderLambda implements Function0 {

    public final int index;

    public final Provider providers;

    public ProviderLambda(Provider providers, int index) {
        this.index = index;
        this.providers = providers;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Provider providers = this.providers;
        // Every index reads the one provider it was given.
        switch (index) {
            case 0:
                return providers.get();
            default:
                return providers.get();
        }
    }
}
