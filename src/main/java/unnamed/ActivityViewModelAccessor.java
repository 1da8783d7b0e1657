/*
 * A zero-argument function whose type picks what it returns from the preferences activity: 0 gives
 * the default view-model factory, 1 the view-model store, and anything else the default creation
 * extras.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import com.priravik.priravik.feature.preferences.PreferencesActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelAccessor extends Lambda implements Function0 {
    public final int type;
    public final PreferencesActivity activity;

    public ActivityViewModelAccessor(PreferencesActivity preferencesActivity, int i) {
        super(0);
        this.type = i;
        this.activity = preferencesActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            // Every type other than 0 or 1, negatives included, lands here, so an unknown code
            // never throws.
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
