/*
 * Holds the additional options screen's views: the price button, the options container, the footer
 * and toolbar sub-bindings, and the scroll view. The constructor sets these final fields once and
 * does no inflation or lookup, so the caller must find each view and pass it in. getRoot hands
 * back the FrameLayout root.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.PriceTextAccentButton;

/**
 * View binding of layout/activity_additional_options (AdditionalOptionsActivity binds it itself),
 * written by hand; the fields keep the names the screen reads.
 */
public final class ActivityAdditionalOptionsBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so the root is reached only through getRoot.
     */
    private final FrameLayout rootView;
    public final PriceTextAccentButton primary;
    public final LinearLayout optionsContainer;
    public final OptionsFooterBinding content;
    public final NestedScrollView extra;
    public final ToolbarBinding header;

    public ActivityAdditionalOptionsBinding(FrameLayout rootView, PriceTextAccentButton primary, LinearLayout optionsContainer,
            OptionsFooterBinding content, NestedScrollView extra, ToolbarBinding header) {
        this.rootView = rootView;
        this.primary = primary;
        this.optionsContainer = optionsContainer;
        this.content = content;
        this.extra = extra;
        this.header = header;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
