/*
 * Holds the header layout's root and two text views as fields; bind finds both children by id and
 * throws when either is absent.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/** View binding of layout/layout_dialog_header: a bottom sheet's title and subtitle. */
public final class DialogHeaderBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvSubtitle;

    private DialogHeaderBinding(LinearLayout rootView, TextView tvTitle, TextView tvSubtitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogHeaderBinding bind(View rootView) {
        int id = R.id.tvTitle;
        TextView tvTitle = rootView.findViewById(id);
        if (tvTitle != null) {
            id = R.id.tvSubtitle;
            TextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle != null) {
                // The root must be the layout's LinearLayout; any other view type fails this cast.
                return new DialogHeaderBinding((LinearLayout) rootView, tvTitle, tvSubtitle);
            }
        }
        // id keeps the failed lookup's id, so the message names tvTitle when the first search
        // fails, tvSubtitle when only the second does.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
