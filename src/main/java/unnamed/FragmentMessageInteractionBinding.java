/*
 * Holds the message action sheet's root and its two action rows, set once by the constructor and
 * handed out unchanged; getRoot returns the root linear layout, and both action rows are linear
 * layouts rather than button widgets.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_message_interaction: copy (negativeAction) and reply (secondaryAction). */
public final class FragmentMessageInteractionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout negativeAction;
    public final LinearLayout secondaryAction;

    public FragmentMessageInteractionBinding(LinearLayout rootView, LinearLayout negativeAction, LinearLayout secondaryAction) {
        this.rootView = rootView;
        this.negativeAction = negativeAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
