/*
 * Holds the phone sign-in screen's views, each constructor argument landing in a field whose name
 * differs from its parameter name. bNext and bNextLoader are each stored twice, so two field names
 * share one object, and getRoot returns the coordinator layout kept in quaternaryButton.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.PhoneEditText;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;

/**
 * View binding of layout/fragment_login_phone (LoginPhoneFragment). The fragment and its observers
 * and handlers read the views under the names below, one field each.
 */
public final class FragmentLoginPhoneBinding implements ViewBinding {
    /** root */
    public final CoordinatorLayout quaternaryButton;
    /** bNext */
    public final TextAccentButton rootView;
    /**
     * btnNext holds the same TextAccentButton as rootView; this rootView field is the next button,
     * not the screen root, which getRoot takes from quaternaryButton.
     */
    public final TextAccentButton btnNext;
    /** bNextLoader */
    public final CustomProgressBar fifthLazy;
    /**
     * progress and fifthLazy are the same CustomProgressBar.
     */
    public final CustomProgressBar progress;
    /** clScrollContainer */
    public final ConstraintLayout rootLayout;
    /** etCountry */
    public final TextInputEditText primaryButton;
    /** etPhone */
    public final PhoneEditText secondaryButton;
    /** etPromoCode */
    public final TextInputEditText tertiaryButton;
    /** flNext */
    public final FrameLayout buttonContainer;
    /** pbCountryAndPhoneLoader */
    public final PriravikProgressBar quinaryButton;
    /** scroll */
    public final ScrollView switchView;
    /** tilCountry, tilPhone, tilPromoCode */
    public final TextInputLayout firstLazy;
    /**
     * firstLazy, secondLazy and thirdLazy take tilCountry, tilPhone and tilPromoCode in that
     * order; since all three share one type, swapping arguments at a call site would swap the
     * fields without any compile error.
     */
    public final TextInputLayout secondLazy;
    public final TextInputLayout thirdLazy;
    /** tvPrivatePolicy */
    public final AppCompatTextView fourthLazy;

    /**
     * Only assigns; no view is looked up or checked, so null arguments pass straight into the
     * fields.
     */
    public FragmentLoginPhoneBinding(CoordinatorLayout root, TextAccentButton bNext, CustomProgressBar bNextLoader,
            ConstraintLayout clScrollContainer, TextInputEditText etCountry, PhoneEditText etPhone,
            TextInputEditText etPromoCode, FrameLayout flNext, PriravikProgressBar pbCountryAndPhoneLoader,
            ScrollView scroll, TextInputLayout tilCountry, TextInputLayout tilPhone, TextInputLayout tilPromoCode,
            AppCompatTextView tvPrivatePolicy) {
        quaternaryButton = root;
        rootView = bNext;
        btnNext = bNext;
        fifthLazy = bNextLoader;
        progress = bNextLoader;
        rootLayout = clScrollContainer;
        primaryButton = etCountry;
        secondaryButton = etPhone;
        tertiaryButton = etPromoCode;
        buttonContainer = flNext;
        quinaryButton = pbCountryAndPhoneLoader;
        switchView = scroll;
        firstLazy = tilCountry;
        secondLazy = tilPhone;
        thirdLazy = tilPromoCode;
        fourthLazy = tvPrivatePolicy;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return quaternaryButton;
    }
}
