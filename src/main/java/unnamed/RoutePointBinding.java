/*
 * Holds the views of one debt-order route point row: the root layout plus its comment, icon and
 * text views. The caller finds these views and passes them in.
 */
package unnamed;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_debt_order_route_point (MultiTypeAdapter 2): a route point's icon, address and comment. */
public final class RoutePointBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView comment;
    public final AppCompatImageView icon;
    public final TextView text;

    public RoutePointBinding(ConstraintLayout root, TextView comment, AppCompatImageView icon, TextView text) {
        this.root = root;
        this.comment = comment;
        this.icon = icon;
        this.text = text;
    }

    /**
     * RoutePointViewHolder's binding constructor uses this same root as the row's itemView.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
