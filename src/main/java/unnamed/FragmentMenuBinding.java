/*
 * Holds the menu screen's views, several of them as nested helper objects rather than bare views,
 * all set once by the constructor. Beyond the fields, accessor methods expose the same views under
 * other names; three of them wrap a view in a new holder object on every call, so two calls never
 * return the same holder.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.menu.ui.BannerView;
import com.priravik.feature.widget.BadgeView;

/** View binding of layout/fragment_menu; FragmentViewBindingDelegate (9) builds it for MenuFragment. */
public final class FragmentMenuBinding implements ViewBinding {
    public final LinearLayout root;
    public final BannerView banner;
    public final LinearLayout headerInfoContainer;
    public final KasproBinding kasproRegistration;
    public final DelegateHolder kasproWallet;
    public final RecyclerView linkItemList;
    public final CardView linkItemListContainer;
    public final RecyclerView menuItemList;
    public final CardView menuItemListContainer;
    public final AppCompatImageView notification;
    public final BadgeView notificationBadge;
    public final AppCompatTextView subtitle;
    public final ResourceHelper support;
    public final CardView supportContainer;
    public final AppCompatTextView title;

    public FragmentMenuBinding(LinearLayout root, BannerView banner, LinearLayout headerInfoContainer, KasproBinding kasproRegistration, DelegateHolder kasproWallet, RecyclerView linkItemList, CardView linkItemListContainer, RecyclerView menuItemList, CardView menuItemListContainer, AppCompatImageView notification, BadgeView notificationBadge, AppCompatTextView subtitle, ResourceHelper support, CardView supportContainer, AppCompatTextView title) {
        this.root = root;
        this.banner = banner;
        this.headerInfoContainer = headerInfoContainer;
        this.kasproRegistration = kasproRegistration;
        this.kasproWallet = kasproWallet;
        this.linkItemList = linkItemList;
        this.linkItemListContainer = linkItemListContainer;
        this.menuItemList = menuItemList;
        this.menuItemListContainer = menuItemListContainer;
        this.notification = notification;
        this.notificationBadge = notificationBadge;
        this.subtitle = subtitle;
        this.support = support;
        this.supportContainer = supportContainer;
        this.title = title;
    }

    // ScreenStateHandler 12 and MenuFragmentCallback read these views under these names.
    public AppCompatTextView getTitleText() { return title; }
    public AppCompatTextView getSecondarySlot() { return subtitle; }
    public BadgeView getStatusSlot() { return notificationBadge; }
    public BannerView getBannerView() { return banner; }
    public CardView getDetailSlot() { return supportContainer; }
    /**
     * The holder wraps the first child of the support card; getChildAt returns null when the card
     * has no children, and the holder is built from that value unchecked.
     */
    public ItemCardHolder getItemSlot() { return new ItemCardHolder(supportContainer.getChildAt(0)); }
    /**
     * Wraps kasproRegistration.root, the root view of the nested registration object, in a fresh
     * holder.
     */
    public PromoCardHolder getPromoHolder() { return new PromoCardHolder(kasproRegistration.root); }
    /**
     * Looks up kaspro_wallet by id anywhere under root rather than using the kasproWallet field,
     * and casts it to CardView, so a view of another type under that id makes the call throw.
     */
    public ContentHolder getCardSlot() { return new ContentHolder((CardView) root.findViewById(com.pyaterochka.client.R.id.kaspro_wallet)); }
    /**
     * getContentLayout, getMenuContainer and getRoot all return the same root layout.
     */
    public LinearLayout getContentLayout() { return root; }
    public LinearLayout getMenuContainer() { return root; }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
