package com.priravik.priravik.feature.payments.account;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;
import unnamed.PaymentDetailsFragment;
import unnamed.PaymentHistoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The payment account screen as the order screen's "account" link opens it (owned_payment): the
 * signed-in rider's own account from the backend replacement, then its movements (history=1).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentAccountActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void showsOwnAccountAndItsMovements() throws Exception {
        String key = RiderSession.signIn(app, backend, "+79001234501");
        RiderSession.post(backend.url() + "Services/Public.svc/CreatePayment?sum=150&authKey=" + key);
        Intent intent = new Intent(app, PaymentAccountActivity.class)
                .putExtra("owned_payment", true)
                .setData(Uri.parse("priravik://open?action=account&history=1"));
        PaymentAccountActivity activity = Robolectric.buildActivity(PaymentAccountActivity.class, intent).setup().get();
        settle();

        assertFalse(activity.isFinishing());
        assertEquals("Wallet", activity.getViewModel().currentPaymentMethod().getName());
        assertEquals(150.0, activity.getViewModel().currentPaymentMethod().getBalance(), 0.001);
        PaymentHistoryFragment history =
                (PaymentHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentHistory");
        assertNotNull(history);
        RecyclerView list = history.getView().findViewById(com.pyaterochka.client.R.id.history_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
