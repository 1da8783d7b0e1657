package unnamed;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/the menu's kaspro_registration card; FragmentViewBindingDelegate (9) builds it for FragmentMenuBinding. */
public final class KasproBinding implements ViewBinding {
    public final CardView root;

    public KasproBinding(CardView root) {
        this.root = root;
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
