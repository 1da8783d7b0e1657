package unnamed;

import android.view.View;
import android.widget.TextView;
import com.pyaterochka.client.R;

/** A key/value row of layout/item_key_value (MultiTypeAdapter 0): its text. */
public final class KeyValueViewHolder extends ItemViewHolder {
    public final TextView text;

    public KeyValueViewHolder(View view) {
        super(view);
        this.text = view.findViewById(R.id.text);
    }
}
