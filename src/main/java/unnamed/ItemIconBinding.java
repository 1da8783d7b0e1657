/*
 * Wraps a row whose whole layout is one ImageView. bind is the only way to build one, since the
 * constructor is private.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

/** View binding of item_icon: the row is one ImageView. */
public final class ItemIconBinding implements ViewBinding {
    public final ImageView root;

    private ItemIconBinding(ImageView root) {
        this.root = root;
    }

    @Override
    public ImageView getRoot() {
        return root;
    }

    public static ItemIconBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the view is not an ImageView.
        return new ItemIconBinding((ImageView) view);
    }
}
