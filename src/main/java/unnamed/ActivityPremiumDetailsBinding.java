/*
 * Holds the premium details screen's views: a ConstraintLayout root, a share button, a nested
 * LoaderBinding, a content TextView and a nested AppBarBinding, all stored as given by the
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_premium_details; BindingProvider (22) builds it. */
public final class ActivityPremiumDetailsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Typed as plain View, so callers can set click listeners or visibility but need a cast for
     * any button-specific call.
     */
    public final View shareButton;
    public final LoaderBinding progressLayout;
    public final TextView content;
    public final AppBarBinding toolbarLayout;

    public ActivityPremiumDetailsBinding(ConstraintLayout root, View shareButton, LoaderBinding progressLayout, TextView content, AppBarBinding toolbarLayout) {
        this.root = root;
        this.shareButton = shareButton;
        this.progressLayout = progressLayout;
        this.content = content;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
