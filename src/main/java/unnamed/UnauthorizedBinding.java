/*
 * Binds the sign-in prompt layout. bind looks up the text view and the accent button and casts the
 * root to LinearLayout; the constructor only stores the views.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;

/** View binding of layout/layout_unauthorized (the sign-in prompt of screens that need an account), written by hand. */
public final class UnauthorizedBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView authText;
    public final TextAccentButton bAuth;

    public UnauthorizedBinding(LinearLayout rootView, TextView authText, TextAccentButton bAuth) {
        this.rootView = rootView;
        this.authText = authText;
        this.bAuth = bAuth;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UnauthorizedBinding bind(View view) {
        int id = R.id.tvAuthText;
        TextView authText = view.findViewById(id);
        if (authText != null) {
            id = R.id.bAuth;
            View bAuth = view.findViewById(id);
            if (bAuth != null) {
                return new UnauthorizedBinding((LinearLayout) view, authText, (TextAccentButton) bAuth);
            }
        }
        // Reached when either child is absent. id then holds the id of the view that was not
        // found, for example R.id.bAuth when the text view was found but the button was not.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
