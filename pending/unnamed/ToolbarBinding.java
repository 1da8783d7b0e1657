package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priravik.feature.widget.LogoImageVIew;

public final class ToolbarBinding {
    public final DelegateHolder binding;
    public final LogoImageVIew logo;
    public final Toolbar toolbar;
    public final View view;

    /**
     * root is accepted but not stored; only the child views are kept.
     */
    public ToolbarBinding(ConstraintLayout root, DelegateHolder binding, LogoImageVIew logo, Toolbar toolbar, View view) {
        this.binding = binding;
        this.logo = logo;
        this.toolbar = toolbar;
        this.view = view;
    }
}
