/*
 * Holds the code confirmation screen: the code field, the check and resend buttons with a progress
 * bar, the info and resend-timer texts, and the scroll container. The constructor stores all nine
 * arguments in order. The three getters return the code field, the check button and the info text
 * under other names, so each pair of names reaches one view.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.mukeshsolanki.OtpView;
import com.priravik.feature.widget.CustomProgressBar;

/** View binding of layout/fragment_create_kaspro_confirm_code; CreateKasproConfirmCodeFragment binds it (loader: the loader's DelegateHolder). */
public final class FragmentCreateKasproConfirmCodeBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Typed as plain View, not as a button class, so only View members are reachable without a
     * cast.
     */
    public final View bCheckCode;
    public final MaterialButton bResend;
    /**
     * Typed as Object, so the field carries no view type; the constructor stores whatever holder
     * it is given.
     */
    public final Object loader;
    public final CustomProgressBar pbCheckCodeLoader;
    public final OtpView pvCode;
    public final AppCompatTextView tvInfo;
    /**
     * Shares its type with tvInfo, so only argument position keeps the two texts apart.
     */
    public final AppCompatTextView tvResendCodeTimer;
    public final ScrollView vScroll;

    public FragmentCreateKasproConfirmCodeBinding(ConstraintLayout root, View bCheckCode, MaterialButton bResend, Object loader, CustomProgressBar pbCheckCodeLoader, OtpView pvCode, AppCompatTextView tvInfo, AppCompatTextView tvResendCodeTimer, ScrollView vScroll) {
        this.root = root;
        this.bCheckCode = bCheckCode;
        this.bResend = bResend;
        this.loader = loader;
        this.pbCheckCodeLoader = pbCheckCodeLoader;
        this.pvCode = pvCode;
        this.tvInfo = tvInfo;
        this.tvResendCodeTimer = tvResendCodeTimer;
        this.vScroll = vScroll;
    }

    /** The code field, under its handlers' name (MultiTextWatcher 5, EditorActionHandler 0). */
    public OtpView getOtpView() {
        return pvCode;
    }

    /** The check button, under MultiTextWatcher 5's name. */
    public View getConfirmButton() {
        return bCheckCode;
    }

    /** The info line, under UiUpdateConsumer 1's name. */
    public AppCompatTextView getMessageText() {
        return tvInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
