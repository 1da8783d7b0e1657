/*
 * A panel content frame that lets the PanelHostDelegate handle key events first. It also closes
 * the panel when a touch begins outside its bounds.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DismissOnOutsideTouchLayout extends ContentFrameLayout {
    public final PanelHostDelegate host;

    public DismissOnOutsideTouchLayout(PanelHostDelegate panelHostDelegate, ThemedContext themedContext) {
        super(themedContext);
        this.host = panelHostDelegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The host gets each key first; the normal dispatch runs only if the host did not consume
        // it.
        return this.host.handleKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN, so only the start of a gesture is tested.
        if (ev.getAction() == 0) {
            // Coordinates are relative to this view, with 5 pixels of slack on every side. On a
            // view 100 pixels wide, x = 104 counts as inside and x = 106 closes the panel.
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // A touch just outside the bounds closes the panel.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                PanelHostDelegate host = this.host;
                // Panel 0 is looked up and closed. Returning true keeps the down event from
                // reaching child views.
                host.closePanel(host.findPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void setBackgroundResource(int i) {
        // The resource is resolved through DialogFactory with this view's context.
        setBackgroundDrawable(DialogFactory.getDrawable(i, getContext()));
    }
}
