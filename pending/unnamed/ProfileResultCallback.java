package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ProfileResultCallback implements ActivityResultCallback {
    public final ProfileFragment fragment;
    public final int kind;

    public ProfileResultCallback(ProfileFragment profileFragment, int i) {
        this.kind = i;
        this.fragment = profileFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        switch (this.kind) {
            case 0:
                if (result.getResultCode() == -1) {
                    ProfileViewModel prepared = this.fragment.getViewModel();
                    prepared.progress.set(Boolean.TRUE);
                    CoroutineLauncher.launch(prepared, null, null, new ScopedAction(prepared, null, 6), 3);
                    return;
                }
                return;
            default:
                ProfileViewModel prepared2 = this.fragment.getViewModel();
                prepared2.progress.set(Boolean.TRUE);
                CoroutineLauncher.launch(prepared2, null, null, new ScopedAction(prepared2, null, 6), 3);
                return;
        }
    }
}
