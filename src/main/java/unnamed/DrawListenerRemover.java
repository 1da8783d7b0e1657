/*
 * A global-layout callback that, on every layout pass, detaches a given draw listener from the
 * view's tree observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListenerRemover implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewTreeObserver.OnDrawListener listener;
    public final View view;

    public DrawListenerRemover(ViewTreeObserver.OnDrawListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // The observer is fetched again at call time, because the one a view returns can change
        // once it is attached; this layout listener itself is not removed here.
        this.view.getViewTreeObserver().removeOnDrawListener(this.listener);
    }
}
