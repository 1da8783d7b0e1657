/*
 * Shows a confirm dialog over AboutActivity, built the way the app's screens build one, and checks
 * what it displays and what its Yes button runs. The dialog's texts and buttons are found by
 * walking the visible view tree of its window. Settling is a fixed number of looper rounds,
 * because adding a dialog fragment goes through a fragment transaction that runs later on the main
 * looper.
 */
package com.priravik.feature.dialog.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import backend.BackendHook;

import com.priravik.feature.about.ui.AboutActivity;
import com.priravik.priravik.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AllowHttpFlag;
import unnamed.ColorUtils;
import unnamed.DebugSettings;
import unnamed.DialogFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The confirm dialog the screens open (DialogFactory.createConfirmDialog + ColorUtils.show, as the favourites screen does). */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void confirmDialogShowsAndRunsItsChoice() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        // A mutable holder the lambda can capture; its count also shows that the confirm callback
        // ran exactly once.
        AtomicInteger confirmed = new AtomicInteger();
        AlertDialogFragment dialog = DialogFactory.createConfirmDialog(host, "Delete this address?",
                () -> { confirmed.incrementAndGet(); return kotlin.Unit.INSTANCE; }, () -> kotlin.Unit.INSTANCE);
        // EditTextBottomSheetDialogTest looks its sheet up under this same tag.
        ColorUtils.show(host, dialog, "ACTIVITY_DIALOG_TAG");
        // The dialog exists only after the fragment transaction has run on the main looper.
        settle();
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        List<String> texts = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        collect(shown.getWindow().getDecorView(), texts, buttons);
        // The collected texts form the failure message, so a failure shows everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Delete this address?"));
        Button yes = null;
        for (Button b : buttons) {
            // The label is matched through the string resource, so the lookup follows the
            // resources the test runs with.
            if (b.getText().toString().equals(host.getString(com.pyaterochka.client.R.string.Yes))) yes = b;
        }
        yes.performClick();
        settle();
        assertEquals(1, confirmed.get());
        // Passes if the fragment has been removed or its dialog is no longer showing.
        assertFalse(dialog.isAdded() && shown.isShowing());
    }

    /**
     * A depth-first walk in which an invisible view cuts off its whole subtree. A Button is also a
     * TextView, so button labels land in the text list too.
     */
    private static void collect(View view, List<String> texts, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, buttons);
        }
    }

    /**
     * Ten rounds of 100 ms give off-main work about a second to post back, and the final idle runs
     * whatever it posted last.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}
