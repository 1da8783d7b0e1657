/*
 * Holds the header layout's root and its two text views so callers read them as fields; only bind
 * builds it, after finding both views by id.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/header: a panel's title with an optional line below it. */
public final class HeaderBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView bottomText;
    public final TextView title;

    private HeaderBinding(LinearLayout rootView, TextView bottomText, TextView title) {
        this.rootView = rootView;
        this.bottomText = bottomText;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding bind(View rootView) {
        int id = R.id.bottomText;
        TextView bottomText = rootView.findViewById(id);
        if (bottomText != null) {
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title != null) {
                // A root that is not a LinearLayout fails this cast with ClassCastException.
                return new HeaderBinding((LinearLayout) rootView, bottomText, title);
            }
        }
        // id still holds the id of the lookup that failed, bottomText's or title's, so the message
        // names the missing view.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
