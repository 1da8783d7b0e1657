/*
 * Holds the gender panel's root, header binding, radio group and two radio items as final fields
 * set once by the constructor; getRoot returns the linear layout that is attached to the screen.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_gender_panel, built by GenderPanel from the views it looks up. */
public final class FragmentGenderPanelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final DialogHeaderBinding header;
    public final RadioItemBinding rbFemale;
    public final RadioItemBinding rbMale;
    public final RadioGroup rgGenders;

    /**
     * Each radio item arrives as a RadioItemBinding object rather than a bare view, so its inner
     * views are reached through rbFemale or rbMale.
     */
    public FragmentGenderPanelBinding(LinearLayout rootView, DialogHeaderBinding header, RadioItemBinding rbFemale,
            RadioItemBinding rbMale, RadioGroup rgGenders) {
        this.rootView = rootView;
        this.header = header;
        this.rbFemale = rbFemale;
        this.rbMale = rbMale;
        this.rgGenders = rgGenders;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
