package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Abstract base; subclasses get a no-argument constructor that passes no Context.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements ComponentView {
    public static final int DEFAULT_STATE = 0;

    protected BaseConstraintLayout() {
        super(null);
    }
}
