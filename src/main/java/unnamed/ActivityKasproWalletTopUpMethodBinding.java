/*
 * Holds three views of the wallet top-up method screen, the ConstraintLayout root that getRoot
 * returns, its Toolbar and the view named toolbarShadow, each stored as given by the constructor
 * with no lookups or null checks.
 */
package unnamed;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_kaspro_wallet_top_up_method; KasproWalletTopUpMethodActivity binds it. */
public final class ActivityKasproWalletTopUpMethodBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final View toolbarShadow;

    public ActivityKasproWalletTopUpMethodBinding(ConstraintLayout root, Toolbar toolbar, View toolbarShadow) {
        this.root = root;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
