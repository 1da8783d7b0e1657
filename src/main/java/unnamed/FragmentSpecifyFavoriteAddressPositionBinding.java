/*
 * Holds the favorite-address position panel's views. The header binding and the points list are
 * public; the root is private and reached only through getRoot. All three are set once in the
 * constructor.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/fragment_specify_favorite_address_position (SpecifyFavoriteAddressPositionPanel
 * binds it itself), written by hand.
 */
public final class FragmentSpecifyFavoriteAddressPositionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final HeaderBinding header;
    public final RecyclerView points;

    public FragmentSpecifyFavoriteAddressPositionBinding(LinearLayout rootView, HeaderBinding header, RecyclerView points) {
        this.rootView = rootView;
        this.header = header;
        this.points = points;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
