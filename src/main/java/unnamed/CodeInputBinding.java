/*
 * Binds the code_input layout. bind casts the given view to the root ConstraintLayout and looks up
 * the OTP field and the hint text by id. The private constructor keeps all three as public fields,
 * and getRoot and getContainer return the same root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mukeshsolanki.OtpView;
import com.pyaterochka.client.R;

/**
 * View binding of layout/code_input: the confirmation code block on ConfirmDriverActivity (its
 * state observer calls it CodeBlockBinding: container, otpView, hintText).
 */
public final class CodeInputBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final OtpView otpView;
    public final TextView hintText;

    private CodeInputBinding(ConstraintLayout root, OtpView otpView, TextView hintText) {
        this.root = root;
        this.otpView = otpView;
        this.hintText = hintText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public ConstraintLayout getContainer() {
        return root;
    }

    public static CodeInputBinding bind(View view) {
        // The view passed in must itself be the ConstraintLayout root, or the cast throws; an id
        // absent from the layout leaves its field null.
        return new CodeInputBinding((ConstraintLayout) view, view.findViewById(R.id.otpView), view.findViewById(R.id.tvCodeHint));
    }
}
