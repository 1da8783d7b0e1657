package unnamed;

import android.view.View;

/** A search row's tap (SearchResultsAdapter): the row's item goes to the screen's callback. */
public final class AddressRowClick implements View.OnClickListener {
    private final AddressSelectCallback listener;
    private final SearchItem item;
    private final AddressViewHolder holder;
    private final int kind;

    public AddressRowClick(AddressSelectCallback listener, SearchItem item, AddressViewHolder holder, int kind) {
        this.listener = listener;
        this.item = item;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        listener.onAddressSelected(item);
    }
}
