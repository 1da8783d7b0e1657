/*
 * Wraps one FragmentContainerView as a view binding, and getRoot returns the same instance the
 * constructor was given.
 */
package unnamed;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_unbind_bank_card_poll; BindingProvider (27) builds it. */
public final class ActivityUnbindBankCardPollBinding implements ViewBinding {
    public final FragmentContainerView root;

    public ActivityUnbindBankCardPollBinding(FragmentContainerView root) {
        this.root = root;
    }

    @Override
    public FragmentContainerView getRoot() {
        return root;
    }
}
