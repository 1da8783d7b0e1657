package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.priravik.priravik.feature.payments.account.PaymentAccountActivity;
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel;

/**
 * One click listener for three sources, chosen by constructor. Mode 0 forwards to the target built
 * from the map, 1 opens the payment account screen, and 2 sends the toolbar menu item.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object source;
    public final Object target;

    public ClickDispatcher(PaymentMethodAdapter c, PaymentMethodDto b) {
        this.mode = 1;
        this.source = c;
        this.target = b;
    }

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

    @Override
    public final void onClick(View view) {
        Object obj = this.source;
        switch (this.mode) {
            case 0:
                ((MapComponent) obj).getClass();
                ((org.maplibre.android.maps.AttributionDialogManager) this.target).onClick(view);
                break;
            case 1:
                // A null view fails here before the adapter is touched.
                view.getClass();
                CallbackAdapter3 f1 = ((PaymentMethodAdapter) obj).listener;
                PaymentMethodDto paymentMethodDto = (PaymentMethodDto) this.target;
                PaymentMethodsPanel b1 = (PaymentMethodsPanel) f1.target;
                ActivityLauncher f2 = b1.cardAddLauncher;
                // If no launcher is registered, the click is ignored.
                if (f2 != null) {
                    int i = PaymentAccountActivity.defaultFlags;
                    FragmentActivity q = b1.requireActivity();
                    Intent intent = new Intent(q, PaymentAccountActivity.class);
                    // The method is passed under "payment_method", and PaymentAccountActivity must
                    // read the same key.
                    intent.putExtra("payment_method", paymentMethodDto);
                    f2.launch(intent);
                }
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
