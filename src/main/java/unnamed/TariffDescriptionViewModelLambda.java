/*
 * Supplies view-model plumbing for TariffDescriptionActivity. Index 0 returns the activity's
 * ViewModelStore and any other index returns its default creation extras, both read when invoke
 * runs.
 */
package unnamed;

import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.activity.ComponentActivity;

public final class TariffDescriptionViewModelLambda extends Lambda implements Function0 {
    public final int index;
    public final TariffDescriptionActivity $this_viewModels;

    public TariffDescriptionViewModelLambda(TariffDescriptionActivity activity, int index) {
        super(0);
        this.index = index;
        this.$this_viewModels = activity;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        // Typed as ComponentActivity, which declares both getters called below.
        ComponentActivity activityHost = this.$this_viewModels;
        switch (index) {
            case 0:
                return activityHost.getViewModelStore();
            default:
                return activityHost.getDefaultViewModelCreationExtras();
        }
    }
}
