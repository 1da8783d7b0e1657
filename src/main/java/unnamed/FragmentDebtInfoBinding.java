/*
 * Unlike the other bindings, all fields are mutable and the class declares no constructor. Every
 * field therefore starts null until code outside this class assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textview.MaterialTextView;

/** View binding of layout/fragment_debt_info; FragmentViewBindingDelegate (5) fills it for DebtInfoPanel. */
public final class FragmentDebtInfoBinding implements ViewBinding {
    public ConstraintLayout root;
    public LinearLayout buttonsWrapper;
    public MaterialTextView tvDescription;
    public View contentGroup;
    public MaterialTextView tvMessage;
    public AppCompatImageView ivIcon;
    public ProgressBar progressBar;
    public View spacer;
    public MaterialTextView tvTitle;

    /**
     * Returns null until root has been assigned.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
