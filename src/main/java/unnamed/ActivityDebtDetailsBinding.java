/*
 * Holds the debt details screen's views under a ConstraintLayout root: the app bar's binding, a
 * progress bar and the order list. The constructor only stores the arguments, so the caller looks
 * the views up.
 */
package unnamed;

import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_debt_details; DebtDetailsActivity binds it. */
public final class ActivityDebtDetailsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppBarBinding appbar;
    public final ProgressBar loader;
    public final RecyclerView orderList;

    public ActivityDebtDetailsBinding(ConstraintLayout root, AppBarBinding appbar, ProgressBar loader, RecyclerView orderList) {
        this.root = root;
        this.appbar = appbar;
        this.loader = loader;
        this.orderList = orderList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
