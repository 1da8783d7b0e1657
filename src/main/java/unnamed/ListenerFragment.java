/*
 * Fragment base that keeps registered listeners in insertion order; registering the same listener
 * twice stores it once.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerFragment extends Fragment {
    public final LinkedHashSet listeners = new LinkedHashSet();

    public void addListener(ChatNavigator listener) {
        this.listeners.add(listener);
    }
}
