/*
 * Handles results of activities the profile fragment launches, choosing a branch by kind. Kind 0
 * reloads the profile screen only on a successful result, and every other kind reloads whatever
 * the result. A reload first sets the view model's loading flag to true, then launches
 * OrderSuspendTask variant 29 in the view model's scope.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

public final class ProfileResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileResultCallback(ProfileFragment profileFragment, int i) {
        this.kind = i;
        this.fragment = profileFragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.kind) {
            case 0:
                // -1 is Activity.RESULT_OK; any other code returns without touching the loading
                // flag.
                if (result.getResultCode() == -1) {
                    ProfileScreenViewModel prepared = this.fragment.getViewModel();
                    prepared.getLoading().setValue(Boolean.TRUE);
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(prepared), null, null, (kotlin.jvm.functions.Function2) new OrderSuspendTask(prepared, null, null, 29), 3);
                    return;
                }
                return;
            default:
                ProfileScreenViewModel prepared2 = this.fragment.getViewModel();
                prepared2.getLoading().setValue(Boolean.TRUE);
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(prepared2), null, null, (kotlin.jvm.functions.Function2) new OrderSuspendTask(prepared2, null, null, 29), 3);
                return;
        }
    }
}
