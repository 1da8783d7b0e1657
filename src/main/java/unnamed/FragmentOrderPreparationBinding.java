/*
 * Holds the order-preparation screen's views so the fragment reaches them through fields instead
 * of lookups. The constructor stores fifteen views and included bindings, and getRoot returns the
 * scroll view. The slot getters regroup these views for the screen's renderer. Four of them
 * (status, secondary, item and panel action) build a new holder on every call, so two calls never
 * return the same holder object. getDetailSlot and getPanelActionHolder also search the scroll
 * view's tree by id each time, and the rest return stored fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.LogoImageVIew;
import com.pyaterochka.client.R;

/** View binding of layout/fragment_order_preparation; FragmentViewBindingDelegate (12) builds it for OrderPreparationFragment. */
public final class FragmentOrderPreparationBinding implements ViewBinding {
    /**
     * The layout's top view. getDetailSlot and getPanelActionHolder search its subtree for the two
     * views that are not kept as fields.
     */
    public final NestedScrollView nestedScroll;
    public final CardView card;
    public final FrameLayout flAnimation;
    public final RelativeLayout flFromContainer;
    public final FrameLayout flToContainer;
    public final LogoImageVIew logo;
    public final IconBinding banner;
    public final IconBinding footer;
    public final RecyclerView items;
    public final RecyclerView categories;
    /**
     * The three shimmer placeholders. Each slot getter reads one target, by method or by field,
     * and casts it to View, so a target that is not a View throws ClassCastException at the
     * getter.
     */
    public final CallbackHub shimmerCategories;
    public final DelegateHolder shimmerFromAndToPoints;
    public final ActionHandler2 shimmerQuickAddresses;
    public final TextView action;
    public final TextView title;

    public FragmentOrderPreparationBinding(NestedScrollView nestedScroll, CardView card, FrameLayout flAnimation, RelativeLayout flFromContainer, FrameLayout flToContainer, LogoImageVIew logo, IconBinding banner, IconBinding footer, RecyclerView items, RecyclerView categories, CallbackHub shimmerCategories, DelegateHolder shimmerFromAndToPoints, ActionHandler2 shimmerQuickAddresses, TextView action, TextView title) {
        this.nestedScroll = nestedScroll;
        this.card = card;
        this.flAnimation = flAnimation;
        this.flFromContainer = flFromContainer;
        this.flToContainer = flToContainer;
        this.logo = logo;
        this.banner = banner;
        this.footer = footer;
        this.items = items;
        this.categories = categories;
        this.shimmerCategories = shimmerCategories;
        this.shimmerFromAndToPoints = shimmerFromAndToPoints;
        this.shimmerQuickAddresses = shimmerQuickAddresses;
        this.action = action;
        this.title = title;
    }

    @Override
    public NestedScrollView getRoot() {
        return nestedScroll;
    }

    // The slots ScreenStateHandler 17 (OrderPreparationFragment.render) reads.
    public ShimmerHolder getStatusSlot() { return new ShimmerHolder((View) shimmerFromAndToPoints.target); }
    public ContentHolder getSecondarySlot() { return new ContentHolder((View) shimmerCategories.getTarget()); }
    public ShimmerLayoutHolder getItemSlot() { return new ShimmerLayoutHolder((View) shimmerQuickAddresses.target); }
    /**
     * Looked up by id on every call rather than stored; it returns null if tvFromHint is not under
     * the scroll view.
     */
    public TextView getDetailSlot() { return nestedScroll.findViewById(R.id.tvFromHint); }
    public RelativeLayout getPanelLayout() { return flFromContainer; }
    public TextView getTitleText() { return title; }
    /**
     * Pairs the banner's root and icon with the pbFromProgress view found by id; each call yields
     * a separate holder.
     */
    public PanelActionHolder getPanelActionHolder() { return new PanelActionHolder(banner.root, banner.icon, nestedScroll.findViewById(R.id.pbFromProgress)); }
    public FrameLayout getBottomLayout() { return flToContainer; }
    public CardView getCardSlot() { return card; }
}
