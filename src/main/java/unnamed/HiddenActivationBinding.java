/*
 * Inflates the hidden activation layout and exposes its root frame and state view for the screen
 * to show as its content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/activity_hidden_activation: the state view over the whole screen. */
public final class HiddenActivationBinding implements ViewBinding {
    public final FrameLayout root;
    public final StateView stateView;

    public HiddenActivationBinding(FrameLayout root, StateView stateView) {
        this.root = root;
        this.stateView = stateView;
    }

    public static HiddenActivationBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root comes back unattached, so the caller
        // must attach it.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_hidden_activation, null, false);
        return new HiddenActivationBinding(root, root.findViewById(R.id.stateView));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
