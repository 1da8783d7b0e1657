package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pyaterochka.client.R;
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment;

import kotlin.text.StringsKt;

public final class SearchResultObserver
    implements androidx.lifecycle.Observer<Object> {
    public final AddressTextSearchFragment fragment;
    public final int requestCode;
    public final AddressSearchBarBinding binding;
    public final View anchor;

    public SearchResultObserver(AddressTextSearchFragment addressTextSearchFragment, int requestCode, AddressSearchBarBinding debtInfoBinding, View view) {
        this.fragment = addressTextSearchFragment;
        this.requestCode = requestCode;
        this.binding = debtInfoBinding;
        this.anchor = view;
    }

    @Override
    public final void onChanged(Object object) {
        AddressFieldState suggestionItem = (AddressFieldState) object;
        AddressSearchBarBinding binding = this.binding;
        EditText editText = (EditText) binding.addressInput;
        if (suggestionItem != null) {
            String hint = suggestionItem.hint;
            String address = suggestionItem.address;
            boolean blank = StringsKt.isBlank(address);
            AddressTextSearchFragment fragment = this.fragment;
            if (!blank) {
                fragment.paused = true;
                editText.setText(address);
                try {
                    Result.Companion resultCompanion = Result.Companion;
                    editText.setSelection(address.length());
                }
                catch (Throwable throwable) {
                    Result.Companion resultCompanion = Result.Companion;
                }
                Context context = fragment.requireContext();
                context.getClass();
                fragment.applyHintState(context, this.requestCode, binding, editText.hasFocus());
            }
            int length = hint.length();
            CityTokenBinding hintBinding = (CityTokenBinding) binding.hintBinding;
            if (length > 0) {
                hintBinding.hintRoot.setOnClickListener(new SwitchClickListener(2, this, fragment));
                hintBinding.hintText.setText(hint);
                hintBinding.hintContainer.setVisibility(0);
                ((TextView) binding.errorLabel).setVisibility(8);
            } else {
                hintBinding.hintContainer.setVisibility(8);
            }
            if (suggestionItem.hasError) {
                editText.setTextColor(fragment.requireContext().getColor(R.color.TextInputLayoutBoxError));
            } else {
                Context context = fragment.requireContext();
                context.getClass();
                editText.setTextColor(TypefaceCompatBase.resolveThemeAttrData(R.attr.DarkPrimaryTextColor, context));
            }
            if (suggestionItem.showKeyboard) {
                PanelRunnable panelRunnable = new PanelRunnable(1, binding, this);
                this.anchor.post(panelRunnable);
            } else {
                KeyboardUtils.hideKeyboard(fragment, editText);
            }
        }
    }
}
