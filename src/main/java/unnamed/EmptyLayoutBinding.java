package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pyaterochka.client.R;

/**
 * View binding of layout/empty_layout: what a list shows while it has nothing; kind 21 binds
 * layout/item_category instead (a cancel-reasons category: its title and reasons list).
 */
public final class EmptyLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout emptyContainer;
    public final TextView emptyText;
    public final LottieAnimationView icon;
    public final RecyclerView reasons;
    public final TextView titleView;

    private EmptyLayoutBinding(LinearLayout rootView, LinearLayout emptyContainer, TextView emptyText,
            LottieAnimationView icon) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.icon = icon;
        this.reasons = null;
        this.titleView = null;
    }

    public EmptyLayoutBinding(LinearLayout rootView, RecyclerView reasons, TextView titleView, int kind) {
        this.rootView = rootView;
        this.emptyContainer = null;
        this.emptyText = null;
        this.icon = null;
        this.reasons = reasons;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EmptyLayoutBinding bind(View rootView) {
        int id = R.id.emptyText;
        TextView emptyText = rootView.findViewById(id);
        if (emptyText != null) {
            id = R.id.icon;
            LottieAnimationView icon = rootView.findViewById(id);
            if (icon != null) {
                LinearLayout root = (LinearLayout) rootView;
                return new EmptyLayoutBinding(root, root, emptyText, icon);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
