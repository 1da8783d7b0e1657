/*
 * Holds the order footer's comment view and phone field. They are either passed to the constructor
 * directly or found by bind under the view it is given, and getRoot returns that view as a
 * LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.widget.PhoneEditText;
import com.pyaterochka.client.R;

/** View binding of layout/options_footer (the order comment and the other passenger's phone), written by hand. */
public final class OptionsFooterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialTextView comment;
    public final PhoneEditText phone;

    public OptionsFooterBinding(LinearLayout rootView, MaterialTextView comment, PhoneEditText phone) {
        this.rootView = rootView;
        this.comment = comment;
        this.phone = phone;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view passed in must be the footer's LinearLayout root; any other view type makes the
     * cast throw ClassCastException.
     */
    public static OptionsFooterBinding bind(View view) {
        int id = R.id.tvComment;
        View comment = view.findViewById(id);
        if (comment != null) {
            // The id is reassigned before each lookup so the exception names the view that failed.
            // When tvComment is found but etPhone is not, the message names etPhone.
            id = R.id.etPhone;
            View phone = view.findViewById(id);
            if (phone != null) {
                return new OptionsFooterBinding((LinearLayout) view, (MaterialTextView) comment, (PhoneEditText) phone);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
