package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.feature.widget.LogoImageVIew;
import com.pyaterochka.client.R;

public final class ToolbarBinding {
    public final DelegateHolder binding;
    public final LogoImageVIew logo;
    public final Toolbar toolbar;
    public final View view;
    /** The main screens' city button (SideEffectSuspendLambda 5), when the layout holds one. */
    public View cityButton;

    /**
     * root is accepted but not stored; only the child views are kept.
     */
    public ToolbarBinding(ConstraintLayout root, DelegateHolder binding, LogoImageVIew logo, Toolbar toolbar, View view) {
        this.binding = binding;
        this.logo = logo;
        this.toolbar = toolbar;
        this.view = view;
    }

    /**
     * Binds layout/toolbar_layout, included under the id toolbar: the toolbar is required, a logo is
     * taken when the layout has one.
     */
    public static ToolbarBinding bind(View view) {
        Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.toolbar));
        }
        ToolbarBinding binding = new ToolbarBinding((ConstraintLayout) view, null, ViewBindings.findChildViewById(view, R.id.logo), toolbar, null);
        binding.cityButton = ViewBindings.findChildViewById(view, R.id.cityButton);
        return binding;
    }
}
