package unnamed;

import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.ListAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * One adapter class serves two lists, and the constructor used fixes everything else. Kind 0 uses
 * TariffViewHolder, Cell2 items and TariffPayload updates. Kind 1 uses TariffCardViewHolder,
 * TariffCardItem items and TariffCardPayload updates.
 */
public final class TariffAdapter extends ListAdapter<Object, ItemViewHolder> {
    // Selects which of the two adapter variants this instance is: 0 for tariff rows, 1 for tariff cards
    public final int kind;
    /**
     * Holds a TariffMode for kind 0 and a TariffCardOptions for kind 1. Each bind path casts it to
     * the type its own constructor stored.
     */
    public final Object mode;
    /**
     * For kind 1 this must be a TariffCardCallback, because onCreateViewHolder casts it. Only the
     * second constructor guarantees that.
     */
    public final Function1 clickListener;
    public final Function1 selectListener;

    /**
     * Builds the tariff-row variant (kind 0).
     */
    public TariffAdapter(TariffMode tariffMode, Function1 clickListener, Function1 selectListener) {
        super(new DiffCallbacks(16));
        this.kind = 0;
        this.mode = tariffMode;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        switch (kind) {
            case 0:
                bindTariff((TariffViewHolder) itemViewHolder, position);
                return;
        }
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int position, List payloads) {
        switch (kind) {
            case 0: {
                TariffViewHolder tariffViewHolder = (TariffViewHolder) itemViewHolder;
                AboutBinding binding = tariffViewHolder.binding;
                // Calling getClass() here throws NullPointerException if payloads is null.
                payloads.getClass();
                // An empty payload list means a full rebind. A non-empty list with no List entries
                // applies nothing and still skips the full bind.
                if (!payloads.isEmpty()) {
                    ArrayList payloadLists = new ArrayList<>();
                    for (Object payload : payloads) {
                        // Only List payloads count in the row variant; any other payload object is
                        // ignored.
                        if (payload instanceof List) {
                            payloadLists.add(payload);
                        }
                    }
                    List changes = CollectionsKt.flatten(payloadLists);
                    int size = changes.size();
                    int index = 0;
                    while (index < size) {
                        Object change = changes.get(index);
                        index++;
                        // Throws ClassCastException if a flattened element is not a TariffPayload.
                        TariffPayload tariffPayload = (TariffPayload) change;
                        if (tariffPayload instanceof SelectionPayload) {
                            int background = ((SelectionPayload) tariffPayload).selected
                                    ? R.drawable.new_tariff_selected_background
                                    : R.drawable.new_tariff_default_background;
                            ((ConstraintLayout) binding.root)
                                    .setBackground(tariffViewHolder.itemView.getContext().getDrawable(background));
                            continue;
                        }
                        if (tariffPayload instanceof NamePayload) {
                            String name = ((NamePayload) tariffPayload).name;
                            ((TextView) binding.price).setText(name);
                            continue;
                        }
                        // On an unknown payload subtype, any remaining changes in this batch are
                        // not applied.
                        if (!(tariffPayload instanceof PricePayload)) {
                            Preconditions.fail();
                            return;
                        }
                        // Price color and urgency come from the current item; only the price text
                        // comes from the payload.
                        tariffViewHolder.setPrice(((PricePayload) tariffPayload).price,
                                ((Cell2) getItem(position)).priceColor, ((Cell2) getItem(position)).tariff.isUrgent());
                    }
                    return;
                }
                bindTariff(tariffViewHolder, position);
                return;
            }
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        ItemViewHolder result = null;
        Function1 select = this.selectListener;
        Function1 click = this.clickListener;
        switch (kind) {
            case 0: {
                // attachToRoot must stay false, because RecyclerView attaches item views itself.
                View view = LayoutInflater.from(group.getContext()).inflate(R.layout.new_item_tariff, group, false);
                // missingId always holds the ID being looked up, so the error message names the
                // first required view that is absent.
                int missingId = R.id.icon;
                AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.icon);
                if (iconView != null) {
                    missingId = R.id.icon_fast_background;
                    AppCompatImageView iconFastBackgroundView = (AppCompatImageView) ViewBindings.findChildViewById(view,
                            R.id.icon_fast_background);
                    if (iconFastBackgroundView != null) {
                        missingId = R.id.info;
                        AppCompatImageView infoView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.info);
                        if (infoView != null) {
                            missingId = R.id.price;
                            TextView priceView = (TextView) ViewBindings.findChildViewById(view, R.id.price);
                            if (priceView != null) {
                                missingId = R.id.tariff;
                                TextView tariffView = (TextView) ViewBindings.findChildViewById(view, R.id.tariff);
                                if (tariffView != null) {
                                    missingId = R.id.time;
                                    TextView timeView = (TextView) ViewBindings.findChildViewById(view, R.id.time);
                                    if (timeView != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        AboutBinding binding = new AboutBinding(root, iconView, iconFastBackgroundView,
                                                infoView, priceView, tariffView, timeView, 11);
                                        return new TariffViewHolder(click, select, binding);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required view is absent. null is returned only if this call
                // returns.
                Preconditions.throwNullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
                return result;
            }
        }
        return result;
    }

    public void bindTariff(TariffViewHolder tariffViewHolder, int position) {
        Object item = getItem(position);
        // Calling getClass() here throws if the item at this position is null.
        item.getClass();
        Cell2 cell = (Cell2) item;
        TariffMode tariffMode = (TariffMode) this.mode;
        tariffMode.getClass();
        AboutBinding binding = tariffViewHolder.binding;
        View view = tariffViewHolder.itemView;
        // Row taps use TariffClickListener variant 0, and the info icon below uses variant 1.
        view.setOnClickListener(new TariffClickListener(tariffViewHolder, cell, 0));
        View infoView = (AppCompatImageView) binding.info;
        AppCompatImageView iconView = (AppCompatImageView) binding.icon;
        TextView timeView = (TextView) binding.time;
        infoView.setOnClickListener(new TariffClickListener(tariffViewHolder, cell, 1));
        TaxiTariff taxiTariff = cell.tariff;
        // 0 and 8 are View.VISIBLE and View.GONE.
        infoView.setVisibility(cell.showInfo ? 0 : 8);
        timeView.setText(cell.timeText);
        int iconSize;
        // The icon size is 36 in ExpandedMode and 30 in CompactMode. Any other mode leaves the
        // rest of the row unbound.
        if (tariffMode instanceof ExpandedMode) {
            Context context = iconView.getContext();
            context.getClass();
            iconSize = TypefaceCompatBase.dpToPxInt(36, context);
        } else if (tariffMode instanceof CompactMode) {
            Context context = iconView.getContext();
            context.getClass();
            iconSize = TypefaceCompatBase.dpToPxInt(30, context);
        } else {
            Preconditions.fail();
            return;
        }
        iconView.getLayoutParams().width = iconSize;
        iconView.getLayoutParams().height = iconSize;
        // The layout params are mutated in place, so a new layout pass is needed for the size to
        // apply.
        iconView.requestLayout();
        // Fast styling needs both the cell flag and an urgent tariff.
        boolean fast = cell.isFast && taxiTariff.isUrgent();
        // Each branch sets typeface, background, padding and text color. That way a recycled
        // holder never keeps the other branch's styling.
        if (fast) {
            Context context = view.getContext();
            context.getClass();
            int padding = TypefaceCompatBase.dpToPxInt(4, context);
            iconView.setImageResource(R.drawable.ic_taxi_fast_new);
            timeView.setTypeface(timeView.getContext().getResources().getFont(R.font.medium));
            timeView.setBackgroundResource(R.drawable.text_background_fast_new);
            timeView.setPadding(padding, 0, padding, 0);
            timeView.setTextColor(view.getContext().getColor(R.color.TooltipTextColor));
        } else {
            iconView.setImageResource(taxiTariff.getCarIcon());
            timeView.setTypeface(timeView.getContext().getResources().getFont(R.font.regular));
            timeView.setBackground(null);
            timeView.setPadding(0, 0, 0, 0);
            Context context = view.getContext();
            context.getClass();
            timeView.setTextColor(TypefaceCompatBase.resolveThemeAttrData(R.attr.DarkSecondaryTextColor, context));
        }
        ((AppCompatImageView) binding.iconFastBackground).setVisibility(fast ? 0 : 8);
        ((TextView) binding.price).setText(cell.tariffName);
        // Uses the same setPrice call as the PricePayload path, so partial and full binds render
        // price alike.
        tariffViewHolder.setPrice(cell.priceText, cell.priceColor, taxiTariff.isUrgent());
        ((ConstraintLayout) binding.root).setBackground(view.getContext().getDrawable(cell.selected ? R.drawable.new_tariff_selected_background : R.drawable.new_tariff_default_background));
    }

    /** The order panel's tariff list (OrderPanelObserver2): the new items, as a fresh list so the differ sees a new list. */
    public final void updateItems(List<?> items) {
        submitList(new ArrayList<Object>(items));
    }

    /** The tariffs panel's categories (TariffsPanelActions): the new items, as a fresh list so the differ sees a new list. */
    public final void submit(List<?> items) {
        submitList(new ArrayList<Object>(items));
    }
}
