/*
 * Holds the network diagnostics screen's views: the root ConstraintLayout, a nested AppBarBinding,
 * an accent button, two progress indicators and a status text. The constructor stores each
 * argument as given and getRoot returns the root.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/activity_network_diagnostics, built by NetworkDiagnosticsActivity as it finds the views. */
public final class ActivityNetworkDiagnosticsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppBarBinding appbar;
    public final TextAccentButton accentButton;
    /**
     * Two separate progress views: loader is the custom progress bar class and progressBar the
     * platform ProgressBar; nothing here links their visibility, so each must be shown or hidden
     * on its own.
     */
    public final PriravikProgressBar loader;
    public final ProgressBar progressBar;
    public final TextView statusText;

    public ActivityNetworkDiagnosticsBinding(ConstraintLayout root, AppBarBinding appbar, TextAccentButton accentButton,
                                             PriravikProgressBar loader, ProgressBar progressBar, TextView statusText) {
        this.root = root;
        this.appbar = appbar;
        this.accentButton = accentButton;
        this.loader = loader;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
