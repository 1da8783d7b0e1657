/*
 * Holds the web-view screen's views. From the same nine constructor arguments it fills five more
 * fields that alias them, so code using either set of names touches the same objects. Both
 * coordinatorLayout and snackContainer point at the content coordinator, and debugButton is the
 * debug panel's close image. getRoot returns the outer frame.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_webview; FragmentViewBindingDelegate (any other type) builds it for WebViewFragment. */
public final class FragmentWebviewBinding implements ViewBinding {
    public final FrameLayout root;
    public final CoordinatorLayout clContent;
    public final CardView cvDebugPanel;
    public final FrameLayout flCustomView;
    public final AppCompatImageView ivDebugClose;
    public final ProgressBar pbLoader;
    public final Toolbar toolbar;
    /**
     * loadingText and tvDebugUrl are adjacent TextView parameters, so swapping them at a call
     * still compiles.
     */
    public final TextView loadingText;
    public final TextView tvDebugUrl;
    /** The same views under the names WebViewEventHandler reads. */
    public final CoordinatorLayout coordinatorLayout;
    public final CoordinatorLayout snackContainer;
    public final CardView debugCard;
    public final AppCompatImageView debugButton;
    public final TextView debugText;

    /**
     * Each alias field is copied from a parameter, not from its original field. Changing an
     * original assignment without changing its alias leaves the two names on different views.
     */
    public FragmentWebviewBinding(FrameLayout root, CoordinatorLayout clContent, CardView cvDebugPanel, FrameLayout flCustomView, AppCompatImageView ivDebugClose, ProgressBar pbLoader, Toolbar toolbar, TextView loadingText, TextView tvDebugUrl) {
        this.root = root;
        this.clContent = clContent;
        this.cvDebugPanel = cvDebugPanel;
        this.flCustomView = flCustomView;
        this.ivDebugClose = ivDebugClose;
        this.pbLoader = pbLoader;
        this.toolbar = toolbar;
        this.loadingText = loadingText;
        this.tvDebugUrl = tvDebugUrl;
        this.coordinatorLayout = clContent;
        this.snackContainer = clContent;
        this.debugCard = cvDebugPanel;
        this.debugButton = ivDebugClose;
        this.debugText = tvDebugUrl;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
