package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.pyaterochka.client.R;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * TariffAdapter2's extended car tariff row: the info icon hands the item to onItemClick
 * (MultiActionFunction2 19, where it is called CarTariffAdapter), the card to onTariffSelected;
 * imageLoader draws the car picture.
 */
public final class ExtendedCarTariffViewHolder extends ItemViewHolder {
    public final ResourceProvider stringResolver;
    public final ItemExtendedCarTariffBinding binding;
    public final CallbackFunction onTariffSelected;
    public final CallbackFunction onItemClick;
    public final Function2 imageLoader;

    public ExtendedCarTariffViewHolder(ResourceProvider stringResolver, ItemExtendedCarTariffBinding binding, CallbackFunction onTariffSelected, CallbackFunction onItemClick, Function2 imageLoader) {
        super(binding.root);
        this.stringResolver = stringResolver != null ? stringResolver : new ContextStrings(binding.root.getContext());
        this.binding = binding;
        this.onTariffSelected = onTariffSelected;
        this.onItemClick = onItemClick;
        this.imageLoader = imageLoader;
    }

    /** A multiple-choice category shows the check box, checked when selected; a single choice marks the selected row. */
    public final void setSelection(boolean selected, boolean multiple) {
        CheckBox checkBox = (CheckBox) binding.cbSelected;
        checkBox.setVisibility(multiple ? View.VISIBLE : View.GONE);
        checkBox.setChecked(selected);
        binding.selector.setVisibility(selected && !multiple ? View.VISIBLE : View.INVISIBLE);
    }

    /** The price, or the minimum price while the price is blank; a payload update (changed) also shows the view again. */
    public final void setPriceText(String price, String minPrice, boolean changed) {
        TextView priceView = (TextView) binding.price;
        priceView.setText(StringsKt.isBlank(price) ? minPrice : price);
        if (changed) {
            priceView.setVisibility(View.VISIBLE);
        }
    }

    /** The delivery time in minutes; none (0) hides it. */
    public final void setDeliveryTime(int minutes) {
        TextView feedTime = (TextView) binding.feedTime;
        feedTime.setVisibility(minutes > 0 ? View.VISIBLE : View.GONE);
        feedTime.setText(minutes + " " + stringResolver.getStringById(R.string.MinutesShort));
    }
}
