/*
 * Binds the title layout's root and its single text view, failing at bind time when the text view
 * is absent, so the public field is never null afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;

/** View binding of layout/tariff_carrier_title, written by hand. */
public final class TariffCarrierTitleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvCarrierTitle;

    public TariffCarrierTitleBinding(LinearLayout rootView, TextView tvCarrierTitle) {
        this.rootView = rootView;
        this.tvCarrierTitle = tvCarrierTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the layout's own root view: the cast to LinearLayout throws ClassCastException for
     * any other root type.
     */
    public static TariffCarrierTitleBinding bind(View view) {
        TextView tvCarrierTitle = view.findViewById(R.id.tvCarrierTitle);
        if (tvCarrierTitle == null) {
            // The message reports the missing view by its resource name rather than its raw
            // integer id.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvCarrierTitle));
        }
        return new TariffCarrierTitleBinding((LinearLayout) view, tvCarrierTitle);
    }
}
