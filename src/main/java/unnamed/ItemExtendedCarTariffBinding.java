/*
 * Holds the tariff row's views as fields for the adapter. The constructor stores eleven views
 * unchanged, and getRoot returns the CardView. Every field except root is typed as plain View, so
 * a caller needing a widget method must cast, and a wrong cast fails only at runtime.
 */
package unnamed;

import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/item_extended_car_tariff (TariffAdapter2's tariff row). */
public final class ItemExtendedCarTariffBinding implements ViewBinding {
    public final CardView root;
    public final View cbSelected;
    public final View card;
    public final View descriptionLines;
    public final View carImage;
    public final View infoIcon;
    public final View selector;
    public final View additionalInfo;
    public final View feedTime;
    public final View price;
    public final View title;

    /**
     * Argument order must match the field order. Ten parameters share the View type, so a swapped
     * pair still compiles.
     */
    public ItemExtendedCarTariffBinding(CardView root, View cbSelected, View card, View descriptionLines, View carImage, View infoIcon, View selector, View additionalInfo, View feedTime, View price, View title) {
        this.root = root;
        this.cbSelected = cbSelected;
        this.card = card;
        this.descriptionLines = descriptionLines;
        this.carImage = carImage;
        this.infoIcon = infoIcon;
        this.selector = selector;
        this.additionalInfo = additionalInfo;
        this.feedTime = feedTime;
        this.price = price;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
