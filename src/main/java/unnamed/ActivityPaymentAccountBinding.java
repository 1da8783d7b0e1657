/*
 * Holds the payment account screen's views: the CoordinatorLayout root, a content frame, a nested
 * LoaderBinding, a custom progress bar and a nested AppBarBinding, with that progress bar exposed
 * under a second field name as well.
 */
package unnamed;

import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of layout/activity_payment_account; PaymentAccountActivity binds it. */
public final class ActivityPaymentAccountBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final FrameLayout flContent;
    public final LoaderBinding loader;
    public final PriravikProgressBar prefetchLoader;
    public final AppBarBinding appBar;
    /** The account's loading bar under the name PaymentAccountObservers 8 reads (the prefetch loader). */
    public final PriravikProgressBar progress;

    public ActivityPaymentAccountBinding(CoordinatorLayout root, FrameLayout flContent, LoaderBinding loader, PriravikProgressBar prefetchLoader, AppBarBinding appBar) {
        this.root = root;
        this.flContent = flContent;
        this.loader = loader;
        this.prefetchLoader = prefetchLoader;
        // Set from the same argument as prefetchLoader, so both fields are one view: showing or
        // hiding it through either name affects both.
        this.progress = prefetchLoader;
        this.appBar = appBar;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
