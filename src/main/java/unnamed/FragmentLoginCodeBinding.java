/*
 * Holds the views of the sign-in code screen and exposes many of them twice: the constructor
 * stores the sixteen layout views under their layout names, then copies them into a second group
 * of fields so both naming schemes point at one object. Two views inside the outgoing-call block
 * are not passed in but looked up inside it during construction, so the block must already hold
 * its children when the binding is built.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.mukeshsolanki.OtpView;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;

/**
 * View binding of layout/fragment_login_code (LoginCodeFragment). OtpFragmentCallback and
 * EditorActionHandler read the same views under other names, which stand here as second fields.
 */
public final class FragmentLoginCodeBinding implements ViewBinding {
    public final ScrollView root;
    public final TextAccentButton bAccentButton;
    public final MaterialButton bCanNotLogin;
    public final TextAccentButton bResend;
    public final Barrier bSnackBorder;
    public final MaterialButton bTextButton;
    public final ConstraintLayout clOutgoingCall;
    public final FrameLayout flDescription;
    public final OtpView pvCode;
    public final ScrollView scrollView;
    public final AppCompatTextView tvAdditionalInfo;
    public final AppCompatTextView tvCodeError;
    public final TextView tvDescription;
    public final AppCompatTextView tvInfo;
    public final TextView tvPhoneNumber;
    public final AppCompatTextView tvResendTimer;

    /**
     * pinView and codeInput both end up as the same OtpView as pvCode, so a listener or text set
     * through any of the three acts on one widget.
     */
    public final OtpView pinView;
    public final OtpView codeInput;
    public final AppCompatTextView timerTitle;
    public final AppCompatTextView lError;
    public final AppCompatTextView fNotice;
    public final AppCompatTextView textViewRequest;
    public final TextAccentButton allowResendButton;
    public final TextAccentButton button;
    public final MaterialButton continueButton;
    public final MaterialButton blockedContinueButton;
    public final ConstraintLayout sendCodeTypesLayout;
    public final TextView textOnTop;
    public final TextView title;
    public final TextView textOnBottom;

    /**
     * No argument is checked; the aliases copy references, so passing a different view for pvCode
     * changes pinView and codeInput too, and clOutgoingCall must not be null because it is
     * searched at the end.
     */
    public FragmentLoginCodeBinding(ScrollView root, TextAccentButton bAccentButton, MaterialButton bCanNotLogin,
            TextAccentButton bResend, Barrier bSnackBorder, MaterialButton bTextButton, ConstraintLayout clOutgoingCall,
            FrameLayout flDescription, OtpView pvCode, ScrollView scrollView, AppCompatTextView tvAdditionalInfo,
            AppCompatTextView tvCodeError, TextView tvDescription, AppCompatTextView tvInfo, TextView tvPhoneNumber,
            AppCompatTextView tvResendTimer) {
        this.root = root;
        this.bAccentButton = bAccentButton;
        this.bCanNotLogin = bCanNotLogin;
        this.bResend = bResend;
        this.bSnackBorder = bSnackBorder;
        this.bTextButton = bTextButton;
        this.clOutgoingCall = clOutgoingCall;
        this.flDescription = flDescription;
        this.pvCode = pvCode;
        this.scrollView = scrollView;
        this.tvAdditionalInfo = tvAdditionalInfo;
        this.tvCodeError = tvCodeError;
        this.tvDescription = tvDescription;
        this.tvInfo = tvInfo;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvResendTimer = tvResendTimer;
        pinView = pvCode;
        codeInput = pvCode;
        timerTitle = tvResendTimer;
        lError = tvCodeError;
        fNotice = tvInfo;
        textViewRequest = tvAdditionalInfo;
        allowResendButton = bResend;
        button = bAccentButton;
        continueButton = bTextButton;
        blockedContinueButton = bCanNotLogin;
        sendCodeTypesLayout = clOutgoingCall;
        textOnTop = tvPhoneNumber;
        // The search starts at clOutgoingCall, so a view with the same id elsewhere in the layout
        // is not found; findViewById returns null when no descendant carries the id, and nothing
        // here checks for that, so title and textOnBottom can be null while every other field
        // holds the argument it was given.
        title = clOutgoingCall.findViewById(R.id.tvConfirmNumber);
        textOnBottom = clOutgoingCall.findViewById(R.id.tvOutgoingCallBottom);
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
