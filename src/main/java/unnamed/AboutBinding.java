package unnamed;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/new_item_tariff, TariffAdapter's tariff row (root, car icon, fast-icon
 * background, info icon, the name view "price", the price view "tariff" and the time), with the
 * layout index the adapter passes.
 */
public final class AboutBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View icon;
    public final View iconFastBackground;
    public final View info;
    public final View price;
    public final View tariff;
    public final View time;
    public final int layout;

    public AboutBinding(ConstraintLayout root, View icon, View iconFastBackground, View info, View price, View tariff, View time, int layout) {
        this.root = root;
        this.icon = icon;
        this.iconFastBackground = iconFastBackground;
        this.info = info;
        this.price = price;
        this.tariff = tariff;
        this.time = time;
        this.layout = layout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
