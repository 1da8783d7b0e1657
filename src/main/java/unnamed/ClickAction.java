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
    private final boolean footer;

    public ClickAction(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.footer = false;
    }

    /** SearchResultsAdapter's footer card: the tap goes to the screen's footer handler, when it gave one. */
    public ClickAction(FooterActionHandler handler, int kind) {
        this.kind = kind;
        this.target = handler;
        this.item = null;
        this.footer = true;
    }

    /** The tap with no view (ActionClickListener 0). */
    public void perform() {
        onClick(null);
    }

    @Override
    public void onClick(View view) {
        if (footer) {
            if (target != null) {
                ((FooterActionHandler) target).onFooterAction(kind);
            }
            return;
        }
        new SwitchClickListener(kind, target, item).onClick(view);
    }
}
