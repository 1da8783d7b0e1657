/*
 * A list item holder with three TextView slots that the constructor leaves unset.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class MessageViewHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView dateView;
    public TextView statusView;

    public MessageViewHolder(View view) {
        super(view);
    }
}
