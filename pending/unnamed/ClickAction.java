package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A row tap of SelectableListAdapter: kind 5 selects a launcher icon (kind 0 list: the adapter
 * keeps it as the selection, redraws, and hands it to the icon listener); kind 15 hands a city row
 * to the city list's select listener.
 */
public final class ClickAction implements View.OnClickListener {
    private final int kind;
    private final SelectableListAdapter adapter;
    private final Object item;

    public ClickAction(int kind, SelectableListAdapter adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        if (kind == 5) {
            adapter.selection = item;
            adapter.notifyDataSetChanged();
            ((Function1<Object, Object>) adapter.extra).invoke(item);
        } else {
            ((Function1<Object, Object>) adapter.selection).invoke(item);
        }
    }
}
