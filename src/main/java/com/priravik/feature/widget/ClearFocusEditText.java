/*
 * An edit text that, when the back key is released, hides the soft keyboard and drops its own
 * focus, then still passes the key to the normal pre-IME handling.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.pyaterochka.client.R;

import androidx.appcompat.widget.AppCompatEditText;
import unnamed.AppLog;

public final class ClearFocusEditText extends AppCompatEditText {
    public ClearFocusEditText(Context context) {
        super(context, null, R.attr.editTextStyle);
    }

    public ClearFocusEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.editTextStyle);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        keyEvent.getClass();
        boolean isBackReleased = true;
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so only the release of back
        // reacts, not the press.
        if (keyEvent.getKeyCode() != 4 || keyEvent.getAction() != 1) {
            isBackReleased = false;
        }
        if (isBackReleased) {
            try {
                Context context = getContext();
                InputMethodManager inputMethodManager = null;
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                // Focus is cleared even when no InputMethodManager could be found.
                clearFocus();
            } catch (Throwable e) {
                AppLog.logError(this, e);
            }
        }
        // Any failure above is only logged, and this method never consumes the event itself; the
        // base class decides the result.
        return super.onKeyPreIme(keyCode, keyEvent);
    }
}
