/*
 * Holds a list layout's RecyclerView in two fields, root and recyclerView, both set by the
 * constructor; getRoot returns root.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_kaspro_wallet_top_up_types_list, a RecyclerView root. */
public final class TopUpTypesListBinding implements ViewBinding {
    public final RecyclerView root;
    public final RecyclerView recyclerView;

    public TopUpTypesListBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    /**
     * The narrowed return type gives callers the RecyclerView without a cast.
     */
    @Override
    public RecyclerView getRoot() {
        return root;
    }
}
