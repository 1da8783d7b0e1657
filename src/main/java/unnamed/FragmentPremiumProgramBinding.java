/*
 * Keeps the premium-program screen's views, set once by the constructor and never changed; getRoot
 * returns the coordinator layout. The screen pairs a bonus list with a code-entry form, made up of
 * an input field inside its TextInputLayout, an activation control with its own progress view, and
 * a toolbar with a shadow view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.CustomProgressBar;

/** View binding of layout/fragment_premium_program; PremiumProgramFragment binds it (loader: the loader's DelegateHolder). */
public final class FragmentPremiumProgramBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final CustomProgressBar activatingProgress;
    public final RecyclerView bonusesList;
    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    public final View codeActivate;
    public final FrameLayout codeActivateLayout;
    public final TextInputEditText etCode;
    /**
     * Held as Object, so nothing here checks its type; every reader has to cast it, and a wrong
     * cast fails only at runtime.
     */
    public final Object loader;
    public final TextInputLayout tilCode;
    public final Toolbar toolBar;
    public final View toolbarShadow;
    public final TextView tvAuthTitle;

    public FragmentPremiumProgramBinding(CoordinatorLayout root, CustomProgressBar activatingProgress, RecyclerView bonusesList, View codeActivate, FrameLayout codeActivateLayout, TextInputEditText etCode, Object loader, TextInputLayout tilCode, Toolbar toolBar, View toolbarShadow, TextView tvAuthTitle) {
        this.root = root;
        this.activatingProgress = activatingProgress;
        this.bonusesList = bonusesList;
        this.codeActivate = codeActivate;
        this.codeActivateLayout = codeActivateLayout;
        this.etCode = etCode;
        this.loader = loader;
        this.tilCode = tilCode;
        this.toolBar = toolBar;
        this.toolbarShadow = toolbarShadow;
        this.tvAuthTitle = tvAuthTitle;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}
