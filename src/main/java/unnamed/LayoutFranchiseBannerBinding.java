package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/layout_franchise_banner; FranchiseBannerView builds it (holder the avatar, listener its background, items the close icon, pending the text). */
public final class LayoutFranchiseBannerBinding implements ViewBinding {
    public final FrameLayout root;
    public final View holder;
    public final ImageView listener;
    public final ImageView items;
    public final TextView pending;

    public LayoutFranchiseBannerBinding(FrameLayout root, View holder, ImageView listener, ImageView items, TextView pending) {
        this.root = root;
        this.holder = holder;
        this.listener = listener;
        this.items = items;
        this.pending = pending;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
