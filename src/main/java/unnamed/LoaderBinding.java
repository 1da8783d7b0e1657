package unnamed;

import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of layout/loader, whose root is the screen's PriravikProgressBar. */
public final class LoaderBinding implements ViewBinding {
    public final PriravikProgressBar rootView;
    public final PriravikProgressBar progressBar;

    public LoaderBinding(PriravikProgressBar rootView, PriravikProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    public PriravikProgressBar getRoot() {
        return rootView;
    }

    /** EditTripCallback reads the bar as the binding's target. */
    public PriravikProgressBar getTarget() {
        return progressBar;
    }
}
