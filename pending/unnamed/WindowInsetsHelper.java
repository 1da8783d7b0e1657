package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper {
    public static ty8 getWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // Null when the view has no root insets, for example before it is attached to a window.
        if (rootWindowInsets == null) {
            return null;
        }
        ty8 insets = ty8.g(rootWindowInsets, null);
        qy8 impl = insets.a;
        impl.v(insets);
        View rootView = view.getRootView();
        impl.d(rootView);
        impl.o(rootView);
        impl.p();
        return insets;
    }
}
