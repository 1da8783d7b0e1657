/*
 * Zero-argument function bound to a feedback activity: kind 0 returns the activity's
 * ViewModelStore, and any other kind returns its default view-model creation extras, so one class
 * serves both lookups.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Lambda;

import com.priravik.priravik.feature.feedback.FeedBackActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityStoreProvider extends Lambda implements Function0 {
    public final FeedBackActivity activity;
    public final int kind;

    public ActivityStoreProvider(FeedBackActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ComponentActivity activityHost = this.activity;
        if (kind != 0) {
            return activityHost.getDefaultViewModelCreationExtras();
        } else {
            return activityHost.getViewModelStore();
        }
    }
}
