package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/code_input: the confirmation code row on ConfirmDriverActivity. */
public final class CodeInputBinding implements ViewBinding {
    public final LinearLayout root;

    private CodeInputBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CodeInputBinding bind(View view) {
        return new CodeInputBinding((LinearLayout) view);
    }
}
