package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A list row's tap, by kind; target is the adapter that bound the row. SelectableListAdapter: kind 5
 * selects a launcher icon (kind 0 list: the adapter keeps it as the selection, redraws, and hands it
 * to the icon listener); kind 15 hands a city row to the city list's select listener. Other adapters
 * (PaymentMethodAdapter 9) bring their own kinds.
 */
public final class ClickAction implements View.OnClickListener {
    private final int kind;
    private final Object target;
    private final Object item;

    public ClickAction(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        if (kind == 5) {
            SelectableListAdapter adapter = (SelectableListAdapter) target;
            adapter.selection = item;
            adapter.notifyDataSetChanged();
            ((Function1<Object, Object>) adapter.extra).invoke(item);
        } else if (kind == 15) {
            ((Function1<Object, Object>) ((SelectableListAdapter) target).selection).invoke(item);
        }
    }
}
