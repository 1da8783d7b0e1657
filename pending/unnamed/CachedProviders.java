package unnamed;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/** A scoped binding of AppComponent: the SwitchingProvider for the id, built once and kept. */
public final class CachedProviders {
    private CachedProviders() {
    }

    public static Provider create(AppComponent component, int id) {
        return DoubleCheck.provider(new SwitchingProvider(component, id));
    }
}
