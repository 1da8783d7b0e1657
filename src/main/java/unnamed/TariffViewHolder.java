package unnamed;

import android.widget.TextView;
import com.pyaterochka.client.R;
import kotlin.jvm.functions.Function1;

/**
 * TariffAdapter's tariff row: a row tap hands the row's tariff to [click], the info icon to
 * [select] (TariffClickListener 0 / 1).
 */
public final class TariffViewHolder extends ItemViewHolder {
    public final Function1 click;
    public final Function1 select;
    public final AboutBinding binding;

    public TariffViewHolder(Function1 click, Function1 select, AboutBinding binding) {
        super(binding.root);
        this.click = click;
        this.select = select;
        this.binding = binding;
    }

    /** The price view: the text, in [color] when the row has one, medium weight for an urgent tariff. */
    public final void setPrice(String price, Integer color, boolean urgent) {
        TextView priceView = (TextView) binding.tariff;
        priceView.setText(price);
        if (color != null) {
            priceView.setTextColor(color.intValue());
        }
        priceView.setTypeface(priceView.getContext().getResources().getFont(urgent ? R.font.medium : R.font.regular));
    }
}
