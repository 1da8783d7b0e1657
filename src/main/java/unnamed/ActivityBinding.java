package unnamed;

import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_quick_address (MultiTypeAdapter 5): the chip, its icon (first), subtitle (second) and title (third), with the layout index the adapter passes. */
public final class ActivityBinding implements ViewBinding {
    public final CardView root;
    public final View first;
    public final View second;
    public final View third;
    public final int layout;

    public ActivityBinding(CardView root, View first, View second, View third, int layout) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.layout = layout;
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
