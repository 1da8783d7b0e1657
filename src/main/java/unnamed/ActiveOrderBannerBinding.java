/*
 * bind casts the given view to CardView, so any other root type throws ClassCastException; the
 * children are looked up once in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout_active_order_banner (the trip screen's banner card). */
public final class ActiveOrderBannerBinding implements ViewBinding {
    public final CardView root;
    public final CardView card;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout labelGroup;
    public final ImageView closeButton;

    private ActiveOrderBannerBinding(CardView root) {
        this.root = root;
        // card and root are the same CardView object.
        this.card = root;
        // findViewById returns null for an id the layout lacks, so any of these fields can be
        // null.
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.subtitle);
        labelGroup = root.findViewById(R.id.labelGroup);
        closeButton = root.findViewById(R.id.closeButton);
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static ActiveOrderBannerBinding bind(View view) {
        return new ActiveOrderBannerBinding((CardView) view);
    }
}
