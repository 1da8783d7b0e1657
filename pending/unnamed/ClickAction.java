package unnamed;

import android.view.View;

/**
 * A list row's tap, by kind; target is the adapter that bound the row (SelectableListAdapter 5
 * launcher icon, 15 city row; PaymentMethodAdapter / MultiTypeAdapter 9, 26, 28). The kinds are
 * SwitchClickListener's cases, which this hands the tap to.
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
    public void onClick(View view) {
        new SwitchClickListener(kind, target, item).onClick(view);
    }
}
