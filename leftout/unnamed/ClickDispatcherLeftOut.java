/*
 * ClickDispatcher's modes that no file builds and that copy library internals: 0 MapLibre's
 * attribution click, 2 appcompat's toolbar home-item click (ToolbarWidgetWrapper); constructors and
 * cases moved verbatim (DECISION 2). Left out of the build (see the README).
 */
package unnamed;

final class ClickDispatcherLeftOut {
    public ClickDispatcher(Context context, org.maplibre.android.maps.MapLibreMap f) {
        this.mode = 0;
        this.target = new org.maplibre.android.maps.AttributionDialogManager(context, f);
        this.source = f.b;
    }

    public ClickDispatcher(ToolbarWrapper c) {
        this.mode = 2;
        this.source = c;
        Context context2 = c.toolbar.getContext();
        CharSequence charSequence = c.title;
        // The item is built once here, so every click sends the same item instance.
        SimpleMenuItem o = new SimpleMenuItem();
        o.numericModifiers = 4096;
        o.alphabeticModifiers = 4096;
        o.iconTint = null;
        o.iconTintMode = null;
        o.hasIconTint = false;
        o.hasIconTintMode = false;
        o.flags = 16;
        o.context = context2;
        o.title = charSequence;
        this.target = o;
    }

    public final void onClick(View view) {
        Object obj = this.source;
        switch (this.mode) {
            case 0:
                ((MapComponent) obj).getClass();
                ((org.maplibre.android.maps.AttributionDialogManager) this.target).onClick(view);
                break;
            default:
                ToolbarWrapper r = (ToolbarWrapper) obj;
                Window.Callback k = r.windowCallback;
                // The item is dispatched only when a window callback exists and the menu has been
                // prepared. Earlier clicks are dropped.
                if (k != null && r.menuPrepared) {
                    k.onMenuItemSelected(0, (SimpleMenuItem) this.target);
                }
                break;
        }
    }
}
