/*
 * Holds the views of the about screen's layout. It keeps the FrameLayout root, which getRoot
 * returns, and the included app bar's own binding.
 */
package unnamed;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_about; BindingProvider (0) builds it for AboutActivity. */
public final class ActivityAboutBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppBarBinding toolbarLayout;

    public ActivityAboutBinding(FrameLayout root, AppBarBinding toolbarLayout) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
