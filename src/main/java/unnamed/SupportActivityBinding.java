/*
 * Builds the binding by looking up the toolbar include, the navigation host and the progress bar
 * in the inflated root. The constructor is private, so inflate and bind are the only ways to get
 * one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;
import com.pyaterochka.client.R;

/** View binding of layout/activity_support: the app bar, the support navigation host and the loader over it. */
public final class SupportActivityBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppBarBinding layoutToolbar;
    public final FragmentContainerView navSupportHostFragment;
    public final PriravikProgressBar progressBar;

    private SupportActivityBinding(LinearLayout rootView, AppBarBinding layoutToolbar, FragmentContainerView navSupportHostFragment, PriravikProgressBar progressBar) {
        this.rootView = rootView;
        this.layoutToolbar = layoutToolbar;
        this.navSupportHostFragment = navSupportHostFragment;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must set the returned root as
     * its content.
     */
    public static SupportActivityBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_support, null, false));
    }

    public static SupportActivityBinding bind(View rootView) {
        // id is updated before each lookup so that, when a lookup fails, the exception names the
        // view that was missing.
        int id = R.id.layout_toolbar;
        View toolbar = rootView.findViewById(id);
        if (toolbar != null) {
            // The toolbar is an included layout, so it gets its own binding built from the found
            // view.
            AppBarBinding layoutToolbar = AppBarBinding.bind(toolbar);
            id = R.id.nav_support_host_fragment;
            FragmentContainerView host = rootView.findViewById(id);
            if (host != null) {
                id = R.id.progress_bar;
                PriravikProgressBar progressBar = rootView.findViewById(id);
                if (progressBar != null) {
                    // The root is cast to LinearLayout, so a layout whose root is another type
                    // fails here.
                    return new SupportActivityBinding((LinearLayout) rootView, layoutToolbar, host, progressBar);
                }
            }
        }
        // Reached only when a lookup returns null. For example, a missing progress bar makes the
        // message carry the resource name of progress_bar.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
