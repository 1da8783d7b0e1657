/*
 * Wraps a single FragmentContainerView that is both the root and the only view, so getRoot returns
 * the container that hosts the screen's fragments.
 */
package unnamed;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_premium_program; BindingProvider (23) builds it. */
public final class ActivityPremiumProgramBinding implements ViewBinding {
    public final FragmentContainerView root;

    public ActivityPremiumProgramBinding(FragmentContainerView root) {
        this.root = root;
    }

    @Override
    public FragmentContainerView getRoot() {
        return root;
    }
}
