/*
 * Holds the wallet creation screen's views under a ConstraintLayout root: the loader's binding,
 * the logo, and the toolbar and its shadow. The constructor stores each argument as given, with no
 * lookup or null checks. getRoot returns the root.
 */
package unnamed;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_create_kaspro_wallet; CreateKasproWalletActivity binds it. */
public final class ActivityCreateKasproWalletBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LoaderBinding loader;
    public final View logo;
    public final Toolbar toolbar;
    public final View toolbarShadow;

    public ActivityCreateKasproWalletBinding(ConstraintLayout root, LoaderBinding loader, View logo, Toolbar toolbar, View toolbarShadow) {
        this.root = root;
        this.loader = loader;
        this.logo = logo;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
