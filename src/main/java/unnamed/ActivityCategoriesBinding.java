/*
 * Holds the categories screen's views: the LinearLayout root, the app bar's binding and the item
 * list. The constructor stores them once, without any lookup or null checks.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_categories; CategoriesActivity builds it. */
public final class ActivityCategoriesBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarBinding appbar;
    public final RecyclerView items;

    public ActivityCategoriesBinding(LinearLayout root, AppBarBinding appbar, RecyclerView items) {
        this.root = root;
        this.appbar = appbar;
        this.items = items;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
