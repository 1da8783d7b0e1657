/*
 * View holder with three public text view fields, which the constructor leaves unset for callers
 * to assign.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class TextTripleViewHolder extends ItemViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;

    public TextTripleViewHolder(View itemView) {
        super(itemView);
    }
}
