/*
 * Binds a layout whose root is a ConstraintLayout: bind casts the given view, and the constructor
 * looks up the code and hint views once by id, so callers reach them as fields and getRoot hands
 * back that same root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mukeshsolanki.OtpView;
import com.pyaterochka.client.R;

/** View binding of layout_trip_pin_code (the ride's PIN shown on the trip screen). */
public final class PinCodeLayoutBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final OtpView codeView;
    public final TextView hintView;

    private PinCodeLayoutBinding(ConstraintLayout container) {
        this.container = container;
        codeView = container.findViewById(R.id.codeView);
        hintView = container.findViewById(R.id.hintView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return container;
    }

    /**
     * A view that is not a ConstraintLayout throws ClassCastException here.
     */
    public static PinCodeLayoutBinding bind(View view) {
        return new PinCodeLayoutBinding((ConstraintLayout) view);
    }
}
