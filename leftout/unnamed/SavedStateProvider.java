/*
 * Supplies a Bundle when saved state is requested, in one of two modes fixed by the constructor.
 * Kind 0 calls its source object and returns an empty Bundle. Kind 1 registers itself under
 * "androidx.savedstate.Restarter" and saves its set of entries under "classes_to_restore".
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashSet;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class SavedStateProvider implements cz6 {
    /**
     * Holds the LinkedHashSet for kind 1 or the source for kind 0; saveState casts it according to
     * kind.
     */
    public final Object state;
    public final int kind;

    public SavedStateProvider(dz6 registry) {
        this.kind = 1;
        this.state = new LinkedHashSet();
        // this is handed to the registry only after kind and state are assigned.
        registry.c("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        // Any kind other than 0 takes the default branch, which expects state to be a
        // LinkedHashSet.
        int i = this.kind;
        Object obj = this.state;
        switch (i) {
            case 0:
                Bundle bundle = new Bundle();
                ((z42) obj).e0();
                return bundle;
            default:
                AnalyticsConstants analyticsConstants = AnalyticsConstants.INSTANCE;
                analyticsConstants.getClass();
                // bundleOf with zero pairs gives an empty Bundle; the set is then listed in
                // insertion order, so {A, B} is saved as [A, B].
                Bundle restoreBundle = androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(new Pair[0], 0));
                eaa.A(restoreBundle, "classes_to_restore", CollectionsKt.toList((LinkedHashSet) obj));
                return restoreBundle;
        }
    }

    public SavedStateProvider(z42 source) {
        this.kind = 0;
        this.state = source;
    }
}
