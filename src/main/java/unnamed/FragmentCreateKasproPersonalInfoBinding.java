/*
 * Holds the personal details form: name, surname and phone inputs, and the input layouts of name
 * and surname. It also holds the no-surname and privacy-policy rows, each with its switch, the
 * next button with its loader, and the scroll container. The constructor stores all sixteen
 * arguments in order and checks none of them.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.CustomProgressBar;

/** View binding of layout/fragment_create_kaspro_personal_info; CreateKasproPersonalInfoFragment binds it (loader: the loader's DelegateHolder). */
public final class FragmentCreateKasproPersonalInfoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View bNext;
    public final ConstraintLayout clScrollContainer;
    /**
     * The three inputs share one type, as do the two switches and the two input layouts. The
     * constructor takes them by position only, so a swapped argument compiles and fills the wrong
     * field.
     */
    public final TextInputEditText etName;
    public final TextInputEditText etPhone;
    public final TextInputEditText etSurname;
    public final LinearLayout llNoSurname;
    public final LinearLayout llPrivatePolicy;
    /**
     * Typed as Object, so it holds whatever the caller passes, with no view type.
     */
    public final Object loader;
    public final CustomProgressBar pbNextLoader;
    public final SwitchCompat scNoSurname;
    public final SwitchCompat scPrivatePolicy;
    /**
     * Only name and surname have a TextInputLayout field here; etPhone has none in this binding.
     */
    public final TextInputLayout tilName;
    public final TextInputLayout tilSurname;
    public final TextView tvPrivatePolicy;
    public final ScrollView vScroll;

    public FragmentCreateKasproPersonalInfoBinding(ConstraintLayout root, View bNext, ConstraintLayout clScrollContainer, TextInputEditText etName, TextInputEditText etPhone, TextInputEditText etSurname, LinearLayout llNoSurname, LinearLayout llPrivatePolicy, Object loader, CustomProgressBar pbNextLoader, SwitchCompat scNoSurname, SwitchCompat scPrivatePolicy, TextInputLayout tilName, TextInputLayout tilSurname, TextView tvPrivatePolicy, ScrollView vScroll) {
        this.root = root;
        this.bNext = bNext;
        this.clScrollContainer = clScrollContainer;
        this.etName = etName;
        this.etPhone = etPhone;
        this.etSurname = etSurname;
        this.llNoSurname = llNoSurname;
        this.llPrivatePolicy = llPrivatePolicy;
        this.loader = loader;
        this.pbNextLoader = pbNextLoader;
        this.scNoSurname = scNoSurname;
        this.scPrivatePolicy = scPrivatePolicy;
        this.tilName = tilName;
        this.tilSurname = tilSurname;
        this.tvPrivatePolicy = tvPrivatePolicy;
        this.vScroll = vScroll;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
