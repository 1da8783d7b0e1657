/*
 * Click listener for a payment method row that opens the payment account screen for that method
 * through the panel's card-add launcher.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.priravik.priravik.feature.payments.account.PaymentAccountActivity;
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel;

/**
 * One click listener, chosen by constructor: mode 1 opens the payment account screen (modes 0 and
 * 2, copies of library clicks nothing builds, are left out).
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

    @Override
    public final void onClick(View view) {
        Object obj = this.source;
        // The only constructor sets mode 1, so the default branch does nothing in practice.
        switch (this.mode) {
            case 1:
                // getClass() makes a null view throw before any work is done.
                view.getClass();
                CallbackAdapter3 f1 = ((PaymentMethodAdapter) obj).listener;
                PaymentMethodDto paymentMethodDto = (PaymentMethodDto) this.target;
                PaymentMethodsPanel b1 = (PaymentMethodsPanel) f1.target;
                androidx.activity.result.ActivityResultLauncher f2 = b1.cardAddLauncher;
                // A null launcher makes the click do nothing. Otherwise the method is put into the
                // intent under "payment_method" and started through the launcher, so its result
                // goes back to whoever registered that launcher. requireActivity throws if the
                // panel is not attached to an activity.
                if (f2 != null) {
                    int i = PaymentAccountActivity.defaultFlags;
                    FragmentActivity q = b1.requireActivity();
                    Intent intent = new Intent(q, PaymentAccountActivity.class);
                    intent.putExtra("payment_method", paymentMethodDto);
                    f2.launch(intent);
                }
                break;
            default:
                break;
        }
    }
}
