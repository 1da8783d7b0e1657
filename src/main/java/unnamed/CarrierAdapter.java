/*
 * Feeds a RecyclerView with carrier rows, each showing a title, an optional subtitle and a price
 * looked up by the carrier id as a string. The row whose id equals selectedPosition gets the
 * selector drawable as its background. setItems and invalidatePrices each replace the whole list
 * or price map and call notifyDataSetChanged, so every visible row is rebound. Rows are inflated
 * from item_priravik_carriers, and their taps go to a SwitchClickListener built with code 11, the
 * holder and this adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pyaterochka.client.R;
import com.priravik.tools.ViewExtension;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CarrierAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ItemViewHolder> {

    public final SharedHelper presenter;
    /**
     * Compared against carrier ids in onBindViewHolder, not list positions: a carrier with id 7 at
     * row 0 is highlighted when this is 7. Assigning it does not notify the adapter.
     */
    public int selectedPosition;
    /**
     * The empty defaults let getItemCount return 0, and binding works before setItems or
     * invalidatePrices is first called.
     */
    public List<SelectedInfo> carriers = java.util.Collections.emptyList();
    public Map<String, PriceInfo> priceMap = java.util.Collections.emptyMap();

    public CarrierAdapter(SharedHelper presenter) {
        this.presenter = presenter;
    }

    /** What a carrier row's tap goes to (SwitchClickListener 11): the panel and its callback. */
    public CarrierSelection selection;

    /** The carriers panel's form: a tapped carrier goes to onSelected. */
    public CarrierAdapter(kotlin.jvm.functions.Function1<Object, kotlin.Unit> onSelected) {
        // This form has no presenter, so code that reads presenter must allow null.
        this.presenter = null;
        this.selection = new CarrierSelection(onSelected);
    }

    public final List<SelectedInfo> getItems() {
        return this.carriers;
    }

    public final void setItems(List<SelectedInfo> items) {
        this.carriers = items;
        notifyDataSetChanged();
    }

    /** Prices by carrier id (as a string); rows show them on the next bind. */
    public final void invalidatePrices(Map<String, PriceInfo> prices) {
        this.priceMap = prices;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.carriers.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MessageViewHolder.
        MessageViewHolder carrierHolder = (MessageViewHolder) holder;
        SelectedInfo carrier = this.carriers.get(position);
        View itemView = carrierHolder.itemView;
        TextView statusView = carrierHolder.statusView;
        TextView dateView = carrierHolder.dateView;

        Integer carrierId = carrier.getId();
        // A null id never matches. The null background also clears a highlight that a recycled
        // view may still carry from an earlier row.
        itemView.setBackground(carrierId != null && carrierId == this.selectedPosition ? itemView.getContext().getDrawable(R.drawable.selector) : null);
        carrierHolder.titleView.setText(carrier.getTitle());

        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
        // subtitle.
        if (!TextUtils.isEmpty(carrier.getSubtitle())) {
            dateView.setText(carrier.getSubtitle());
            ViewExtension.setVisibility(dateView, 0);
        } else {
            ViewExtension.setVisibility(dateView, 8);
        }

        // String.valueOf turns a null id into "null", so such a carrier gets a price only from a
        // map key "null".
        if (this.priceMap.containsKey(String.valueOf(carrier.getId()))) {
            // 0 is View.VISIBLE.
            statusView.setVisibility(0);
            PriceInfo price = this.priceMap.get(String.valueOf(carrier.getId()));
            // A key mapped to null still shows the status view, but with empty text.
            statusView.setText(price != null ? price.text : null);
        } else {
            // 4 is View.INVISIBLE, so the price slot keeps its space and rows with and without a
            // price keep the same layout.
            statusView.setVisibility(4);
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_priravik_carriers, parent, false);
        MessageViewHolder holder = new MessageViewHolder(Objects.requireNonNull(itemView));
        View titleView = itemView.findViewById(R.id.carrier_title);
        // getClass() acts as a null check: a layout missing this id throws NullPointerException
        // here instead of at bind time.
        titleView.getClass();
        holder.titleView = (TextView) titleView;
        View subtitleView = itemView.findViewById(R.id.carrier_subtitle);
        subtitleView.getClass();
        holder.dateView = (TextView) subtitleView;
        View statusView = itemView.findViewById(R.id.carrier_price);
        statusView.getClass();
        holder.statusView = (TextView) statusView;
        // The listener receives the holder and this adapter, so a tap can resolve its row and
        // reach the adapter's selection.
        itemView.setOnClickListener(new SwitchClickListener(11, holder, this));
        return holder;
    }
}
