package unnamed;

import android.view.View;

/** TariffAdapter's row taps: [variant] 0 the row (holder.click), 1 the info icon (holder.select); both get the row's tariff. */
public final class TariffClickListener implements View.OnClickListener {
    private final TariffViewHolder holder;
    private final Cell2 cell;
    private final int variant;

    public TariffClickListener(TariffViewHolder holder, Cell2 cell, int variant) {
        this.holder = holder;
        this.cell = cell;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        if (variant == 0) {
            holder.click.invoke(cell.tariff);
        } else {
            holder.select.invoke(cell.tariff);
        }
    }
}
