/*
 * Chains two screens by hand. The identity choice is built with both ways allowed, and the intent
 * its CPF button starts is captured and used to build the CPF screen. That screen's result is then
 * fed back into the choice with receiveResult, since Robolectric does not deliver results between
 * activities it builds separately. The birth date goes in through the real DatePickerDialog rather
 * than being typed.
 */
package com.priravik.priravik.feature.cpf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;
import unnamed.IdentityRequirementsParcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity choice as the payment and sign-in paths open it (extraIdentityRequirements: card and CPF allowed): both
 * ways show; the CPF button opens the CPF screen, whose CPF and birth date (picked in its date picker) accepted by the
 * backend replacement close the choice with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmIdentityActivityTest {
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
    public void cpfConfirmsTheIdentity() throws Exception {
        RiderSession.signIn(app, backend, "+79001234512");
        Intent intent = new Intent(app, ConfirmIdentityActivity.class)
                .putExtra("extraIdentityRequirements", new IdentityRequirementsParcel(true, true, false, false));
        ConfirmIdentityActivity screen = Robolectric.buildActivity(ConfirmIdentityActivity.class, intent).setup().get();
        settle();
        View cpfButton = screen.findViewById(R.id.bAddCpf);
        assertEquals(View.VISIBLE, cpfButton.getVisibility());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.bAddBankCard).getVisibility());

        ShadowActivity shadow = shadowOf(screen);
        cpfButton.performClick();
        settle();
        // get, rather than peek, removes the started request from the shadow's queue. Its intent
        // is reused both to build the CPF screen and to address the result.
        ShadowActivity.IntentForResult cpf = shadow.getNextStartedActivityForResult();
        assertEquals(CPFActivity.class.getName(), cpf.intent.getComponent().getClassName());
        // The default here is true, so reading false proves the extra was put as false.
        assertFalse(cpf.intent.getBooleanExtra("extraSkipAvailable", true));
        CPFActivity cpfScreen = Robolectric.buildActivity(CPFActivity.class, cpf.intent).setup().get();
        settle();
        cpfScreen.binding.helper.setText("529.982.247-25");
        cpfScreen.binding.cache.performClick();
        // Tapping the date field shows a DatePickerDialog, taken as the latest dialog Robolectric
        // recorded. The cast fails the test if a different dialog came last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March: 5 March 1990, the same date CPFActivityTest
        // types as 05.03.1990.
        picker.updateDate(1990, 2, 5);
        // The date-set callback runs on the positive button; updateDate on its own only moves the
        // picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        cpfScreen.binding.apiKey.clickSection(0);
        settle();
        ShadowActivity cpfShadow = shadowOf(cpfScreen);
        assertEquals(Activity.RESULT_OK, cpfShadow.getResultCode());
        shadow.receiveResult(cpf.intent, cpfShadow.getResultCode(), cpfShadow.getResultIntent());
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    /**
     * Repeated idles with 100 ms sleeps give the backend's replies time to land on the main looper
     * and run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
