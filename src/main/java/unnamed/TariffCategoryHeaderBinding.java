/*
 * Wraps an inflated category header and its icon, name and subtitle views as typed fields; bind is
 * the factory for it, and getRoot hands back the header view itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/** The tariffs panel's category header (layout/tariffs_panel's header): the category's icon, name and subtitle. */
public final class TariffCategoryHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView name;
    public final TextView subtitle;

    public TariffCategoryHeaderBinding(LinearLayout rootView, ImageView icon, TextView name, TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.subtitle = subtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TariffCategoryHeaderBinding bind(View view) {
        // The passed view must itself be a LinearLayout or the cast throws; each child is found by
        // id inside it and stored without a presence check.
        return new TariffCategoryHeaderBinding((LinearLayout) view, view.findViewById(R.id.icon), view.findViewById(R.id.name), view.findViewById(R.id.subtitle));
    }
}
