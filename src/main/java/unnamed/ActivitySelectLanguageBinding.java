/*
 * Holds the language selection screen's views: the ConstraintLayout root, a nested AppBarBinding,
 * the RecyclerView named languageList and a custom progress bar. The constructor stores them
 * unchanged; filling the list and showing progress are left to the code that owns this binding.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of layout/activity_select_language; BindingProvider builds it. */
public final class ActivitySelectLanguageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppBarBinding appBar;
    public final RecyclerView languageList;
    public final PriravikProgressBar progress;

    public ActivitySelectLanguageBinding(ConstraintLayout root, AppBarBinding appBar, RecyclerView languageList,
            PriravikProgressBar progress) {
        this.root = root;
        this.appBar = appBar;
        this.languageList = languageList;
        this.progress = progress;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
