package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.pyaterochka.client.R;

/** View binding of layout/auth_layout (the sign-in prompt with an icon); InboxBinding's unauthorized state. */
public final class AuthLayoutBinding implements ViewBinding {
    public final LinearLayout root;
    public final LottieAnimationView icon;
    public final TextView text;
    public final MaterialButton button;

    public AuthLayoutBinding(LinearLayout root, LottieAnimationView icon, TextView text, MaterialButton button) {
        this.root = root;
        this.icon = icon;
        this.text = text;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AuthLayoutBinding bind(View view) {
        int id = R.id.icon;
        LottieAnimationView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text != null) {
                id = R.id.button;
                MaterialButton button = ViewBindings.findChildViewById(view, id);
                if (button != null) {
                    return new AuthLayoutBinding((LinearLayout) view, icon, text, button);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
