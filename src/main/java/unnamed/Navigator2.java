package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

// Inferred from SearchResultsAdapter's header row (lead AddressTextSearchFragment's version).
/** View binding of layout/item_address_tell_driver (SearchResultsAdapter's header row), with the kind the adapter passes. */
public final class Navigator2 implements ViewBinding {
    public final FrameLayout root;
    public final View divider;
    public final TextView title;
    public final int kind;

    public Navigator2(FrameLayout root, View divider, TextView title, int kind) {
        this.root = root;
        this.divider = divider;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
