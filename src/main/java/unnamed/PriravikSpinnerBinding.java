/*
 * Keeps the two views it is given, the frame and its country button, and getRoot hands back that
 * same frame, so the binding looks up no views itself.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** View binding of layout/priravik_spinner: the country chooser CitySelectFragment adds to its toolbar. */
public final class PriravikSpinnerBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final MaterialButton countrySpinner;

    public PriravikSpinnerBinding(FrameLayout rootView, MaterialButton countrySpinner) {
        this.rootView = rootView;
        this.countrySpinner = countrySpinner;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
