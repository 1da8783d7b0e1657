package unnamed;

import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout/activity_tariff_description, written by hand. TariffDescriptionActivity
 * binds it itself and passes the shared holder's kind (9) last, which names no view.
 */
public final class ActivityTariffDescriptionBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView tariffDescriptionContent;
    public final AppBarBinding toolbar;

    public ActivityTariffDescriptionBinding(FrameLayout rootView, WebView tariffDescriptionContent, AppBarBinding toolbar, int kind) {
        this.rootView = rootView;
        this.tariffDescriptionContent = tariffDescriptionContent;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
