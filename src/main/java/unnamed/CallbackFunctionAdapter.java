/*
 * Adapts a no-argument callback to a one-argument Kotlin function, with mode choosing how the
 * argument is treated. Mode 0 and unknown modes cast it to View and ignore it. Mode 1 clears a
 * TextView first. Mode 2 tolerates a null or failing callback. Mode 3 returns the callback's own
 * result instead of Unit.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priravik.priravik.feature.main.MainActivityV2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackFunctionAdapter implements Function1 {

    public final int mode;
    public final Function0 callback;

    public CallbackFunctionAdapter(int i, Function0 function0) {
        this.mode = i;
        this.callback = function0;
    }

    // Runs the optional callback for a fragment of the main activity
    public CallbackFunctionAdapter(MainActivityV2 activity, Function0 function0) {
        this.mode = 2;
        this.callback = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast still throws ClassCastException when the argument is not a View, even
                // though the view is never used.
                View view = (View)obj;
                this.callback.invoke();

                return Unit.INSTANCE;
            case 1:
                TextView textView = (TextView)obj;
                textView.setText("");
                this.callback.invoke();

                return Unit.INSTANCE;
            case 2:
                Fragment fragment = (Fragment)obj;

                try {
                    if (this.callback != null)
                        this.callback.invoke();
                } catch (Throwable th) {
                    // Errors of the callback are ignored
                }

                return Unit.INSTANCE;
            case 3:
                return this.callback.invoke();
            default:
                View view2 = (View)obj;
                this.callback.invoke();

                return Unit.INSTANCE;
        }
    }
}
