/*
 * Holds the cancel reasons screen's views under a ConstraintLayout root. These are two
 * RecyclerViews, one for the reasons and one for the buttons in the footer, plus the footer
 * itself, the title, the loader and the app bar's binding. All are public final fields set once by
 * the constructor, which does no lookup or null checks, so callers find the views and pass them
 * in.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;

/**
 * View binding of layout/activity_cancel_reasons (built by BindingProvider kind 4 for
 * CancelReasonsActivity): the reasons list, the buttons list in the footer, title, loader, app bar.
 */
public final class ActivityCancelReasonsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView buttonsList;
    public final RecyclerView reasonsList;
    public final LinearLayout footer;
    public final PriravikProgressBar loader;
    public final TextView title;
    public final AppBarBinding toolbarLayout;

    public ActivityCancelReasonsBinding(ConstraintLayout root, RecyclerView buttonsList, RecyclerView reasonsList,
            LinearLayout footer, PriravikProgressBar loader, TextView title, AppBarBinding toolbarLayout) {
        this.root = root;
        this.buttonsList = buttonsList;
        this.reasonsList = reasonsList;
        this.footer = footer;
        this.loader = loader;
        this.title = title;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
