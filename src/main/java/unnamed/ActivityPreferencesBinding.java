/*
 * Holds the preferences screen's views under a FrameLayout root: five RelativeLayout rows,
 * subtitle and title TextViews, a debug marker image, a clear-map-cache icon and a nested
 * LoaderBinding. The constructor stores each argument as given and performs no lookups or null
 * checks.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_preferences. */
public final class ActivityPreferencesBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView debugMarker;
    public final AppCompatImageView clearMapCacheIcon;
    public final RelativeLayout languagePicker;
    public final TextView languageSubtitle;
    public final LoaderBinding loader;
    public final RelativeLayout regionPanel;
    public final TextView regionSubtitle;
    public final RelativeLayout rlClearMapCache;
    public final RelativeLayout rlDebug;
    public final RelativeLayout rlDecor;
    public final TextView clearMapCacheTitle;

    /**
     * Five parameters are RelativeLayouts (languagePicker, regionPanel, rlClearMapCache, rlDebug,
     * rlDecor) and three are TextViews, so within each group a swapped argument still compiles but
     * binds the wrong row or text; keep this order when calling positionally.
     */
    public ActivityPreferencesBinding(FrameLayout root, ImageView debugMarker, AppCompatImageView clearMapCacheIcon,
            RelativeLayout languagePicker, TextView languageSubtitle, LoaderBinding loader,
            RelativeLayout regionPanel, TextView regionSubtitle, RelativeLayout rlClearMapCache,
            RelativeLayout rlDebug, RelativeLayout rlDecor, TextView clearMapCacheTitle) {
        this.root = root;
        this.debugMarker = debugMarker;
        this.clearMapCacheIcon = clearMapCacheIcon;
        this.languagePicker = languagePicker;
        this.languageSubtitle = languageSubtitle;
        this.loader = loader;
        this.regionPanel = regionPanel;
        this.regionSubtitle = regionSubtitle;
        this.rlClearMapCache = rlClearMapCache;
        this.rlDebug = rlDebug;
        this.rlDecor = rlDecor;
        this.clearMapCacheTitle = clearMapCacheTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
