/*
 * A numeric edit text for money amounts. The constructor loads the currency symbol from the app
 * component, switches to number input and attaches a text watcher. extractDigits pulls the digits
 * and dots back out of the shown text, honouring locales that use localized digits. While
 * autoFormat is on, every collapsed cursor move is pushed to just before the symbol.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.pyaterochka.client.R;

import kotlin.text.StringsKt;

import androidx.appcompat.widget.AppCompatEditText;
import unnamed.AppComponent;
import unnamed.AppLog;
import unnamed.ArabicDigits;
import dagger.hilt.android.EntryPointAccessors;
import unnamed.LocaleUtils;
import unnamed.PhoneTextWatcher;
import unnamed.Result;
import unnamed.TextFormatter;
import unnamed.TripLogger;

public final class CurrencyEditText extends AppCompatEditText {
    /**
     * When false, onSelectionChanged leaves the cursor wherever the user put it.
     */
    public boolean autoFormat = true;
    /**
     * Empty when no currency is stored, which switches off the cursor correction in
     * onSelectionChanged.
     */
    public String currencySymbol;

    public CurrencyEditText(Context context) {
        this(context, (AttributeSet) null);
    }

    public CurrencyEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.editTextStyle);
        String str;
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        // Reads the value stored under the "CURRENCY" key from the holder the app component
        // provides; a missing value becomes an empty symbol.
        String value = (String) ((TripLogger) EntryPointAccessors.fromApplication(applicationContext, AppComponent.class).activeOrderHolderProvider.get()).get("CURRENCY");
        if (value == null) {
            str = "";
        } else {
            str = value;
        }
        this.currencySymbol = str;
        // Input type 2 is the plain number class, so the keyboard offers digits.
        setInputType(2);
        addTextChangedListener(new PhoneTextWatcher(this, 0));
    }

    /**
     * A null text gives an empty string, and so does a null result from
     * ArabicDigits.normalizeDigits when stripZeros is set.
     */
    public final String extractDigits(boolean stripZeros) {
        CharSequence input;
        // In a localized-digit locale the text first goes through ArabicDigits.localizeDigits and
        // the filter below checks arabicDigits keys; otherwise the raw text is checked against
        // latinDigits keys.
        if (LocaleUtils.usesLocalizedDigits()) {
            Editable text = getText();
            CharSequence stripped = null;
            String raw;
            if (!(text == null || (raw = text.toString()) == null)) {
                stripped = ArabicDigits.localizeDigits(raw);
            }
            if (stripped == null) {
                input = "";
            } else {
                input = stripped;
            }
        } else {
            Editable text = getText();
            if (text == null || (input = text.toString()) == null) {
                input = "";
            }
        }
        String value = input.toString();
        StringBuilder builder = new StringBuilder();
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            boolean isAllowed = true;
            // Dots always survive so a decimal part is kept; any other character stays only if it
            // is a key of the map for the active digit script, and everything else is dropped.
            if (charAt != '.') {
                if (LocaleUtils.usesLocalizedDigits()) {
                    if (!ArabicDigits.arabicDigits.containsKey(Character.valueOf(charAt))) {
                        isAllowed = false;
                    }
                } else if (!ArabicDigits.latinDigits.containsKey(Character.valueOf(charAt))) {
                    isAllowed = false;
                }
            }
            if (isAllowed) {
                builder.append(charAt);
            }
        }
        String digits = builder.toString();
        if (stripZeros) {
            String stripLeadingZeros = ArabicDigits.normalizeDigits(digits);
            if (stripLeadingZeros == null) {
                return "";
            }
            return stripLeadingZeros;
        }
        return digits;
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (this.autoFormat) {
            try {
                Editable text = getText();
                CharSequence current;
                if (text != null) {
                    current = text.toString();
                } else {
                    current = null;
                }
                if (current == null) {
                    current = "";
                }
                String str = this.currencySymbol;
                // Only a collapsed cursor in non-empty text with a known symbol is moved; a range
                // selection is left alone so text can still be selected.
                if (str != null && str.length() != 0 && current.length() != 0 && selStart == selEnd) {
                    // Keep the cursor in front of the currency symbol
                    int symbolPosition = StringsKt.indexOf(current, str, 0, true) - 1;
                    // indexOf ignores case and returns -1 when the symbol is absent, giving -2, so
                    // the >= 0 test skips that case and a symbol at index 0. For "150 ₽" the
                    // symbol is at 4, so a tap at 5 moves the cursor to 3, right after the digits.
                    // The != selStart test ends the loop, since setSelection calls back here with
                    // the new position.
                    if (symbolPosition != selStart && symbolPosition >= 0) {
                        // A failing setSelection is swallowed silently, unlike other errors, which
                        // the outer catch logs.
                        try {
                            kotlin.Result.Companion companion = kotlin.Result.Companion;
                            setSelection(symbolPosition);
                        } catch (Throwable e) {
                            kotlin.Result.Companion companion = kotlin.Result.Companion;
                        }
                    }
                }
            } catch (Throwable e) {
                AppLog.logError(this, e);
            }
        }
    }
}
