/*
 * Two-argument callback that reports the row's item to a handler at the holder's current position;
 * the view and string arguments are ignored.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectionCallback implements Function2 {
    public final RoutePointViewHolder adapter;
    public final RoutePointActionHandler handler;
    public final RoutePointItem item;

    public SelectionCallback(RoutePointViewHolder adapter, RoutePointActionHandler handler, RoutePointItem item) {
        this.adapter = adapter;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final Object invoke(Object v, Object i) {
        View view = (View) v;
        String query = (String) i;
        ItemViewHolder adapterItem = this.adapter;

        // When the position is -1 the handler is not called, so a holder without a position
        // reports nothing.
        if (adapterItem.getPosition() != -1) {
            int position = adapterItem.getPosition();
            this.handler.onItemSelected(position, this.item);
        }

        return Unit.INSTANCE;
    }
}
