package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** The favourites screen's content (FavoritesBinding.contentBinding: the list's LinearLayout, faded while loading), written by hand. */
public final class ContentBinding implements ViewBinding {
    public final LinearLayout layout;

    private ContentBinding(LinearLayout layout) {
        this.layout = layout;
    }

    public static ContentBinding bind(View view) {
        return new ContentBinding((LinearLayout) view);
    }

    @Override
    public LinearLayout getRoot() {
        return layout;
    }
}
