package unnamed;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_categories; CategoriesActivity builds it. */
public final class ActivityCategoriesBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarBinding appbar;
    public final RecyclerView list;

    public ActivityCategoriesBinding(LinearLayout root, AppBarBinding appbar, RecyclerView list) {
        this.root = root;
        this.appbar = appbar;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
