package unnamed;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/** A scoped binding of AppComponent: the SwitchingProvider for the id, built once and kept. */
public final class CachedProviders {
    private CachedProviders() {
    }

    public static <T> Provider<T> create(AppComponent component, int id) {
        return DoubleCheck.provider(new SwitchingProvider<T>(component, id));
    }
}
