/*
 * Holds the login screen's views: the ConstraintLayout root returned by getRoot, a nested
 * LoaderBinding for the loader include, the logo widget, the Toolbar and the view named
 * toolbarShadow. The constructor only stores its arguments, looking nothing up and checking
 * nothing for null.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.LogoImageVIew;

/** View binding of layout/activity_login. */
public final class ActivityLoginBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LoaderBinding loader;
    public final LogoImageVIew logo;
    public final Toolbar toolbar;
    public final View toolbarShadow;

    public ActivityLoginBinding(ConstraintLayout root, LoaderBinding loader, LogoImageVIew logo, Toolbar toolbar,
            View toolbarShadow) {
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
