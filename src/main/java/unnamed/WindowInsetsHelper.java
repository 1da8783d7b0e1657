package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public abstract class WindowInsetsHelper {
    public static WindowInsetsCompat getWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // Null when the view has no root insets, for example before it is attached to a window.
        if (rootWindowInsets == null) {
            return null;
        }
        // With the root view given, the compat insets keep themselves as root insets and copy the
        // root view's bounds.
        View rootView = view.getRootView();
        return WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets, rootView);
    }
}
