package unnamed;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract base; subclasses pass the Context the view is built with.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements ComponentView {
    public static final int DEFAULT_STATE = 0;

    protected BaseConstraintLayout(Context context) {
        super(context);
    }
}
