package unnamed;

import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.main.trips.TripsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiActionFunction implements Function1 {
    public final int $r8$classId;
    public final Object argument;
    public final int value;

    public MultiActionFunction(int value, int kind, Object argument) {
        this.$r8$classId = kind;
        this.argument = argument;
        this.value = value;
    }
    public MultiActionFunction(int value, ChatBinding chatBinding) {
        this.$r8$classId = 0;
        this.argument = chatBinding;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver) {
        int kind = this.$r8$classId;
        int value = this.value;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                ChatBinding chatBinding = (ChatBinding) argument;
                DialogConfigBuilder dialogConfig = (DialogConfigBuilder) receiver;
                dialogConfig.mode = 4;
                dialogConfig.maxLength = value;
                MaterialTextView materialTextView = (MaterialTextView) chatBinding.valueView;
                CharSequence text = materialTextView.getText();
                String str = "";
                dialogConfig.text = text != null ? text.toString() : null;
                if (dialogConfig.text == null) {
                    dialogConfig.text = "";
                }
                dialogConfig.inputType = 147457;
                CharSequence text2 = ((MaterialTextView) chatBinding.titleView).getText();
                dialogConfig.title = text2 != null ? text2.toString() : null;
                if (dialogConfig.title != null) {
                    str = dialogConfig.title;
                }
                dialogConfig.title = str;
                dialogConfig.onResult = new MergedFunctionReference(1, materialTextView, MaterialTextView.class, "setText", "setText(Ljava/lang/CharSequence;)V", 0, 26);
                return Unit.INSTANCE;
            case 1:
                TextAccentButton textAccentButton = (TextAccentButton) argument;
                SectionCallbacks sectionCallbacks = textAccentButton.callbacks;
                if (sectionCallbacks != null) {
                    sectionCallbacks.onAction(value);
                }
                return Unit.INSTANCE;
            default:
                TripsFragment tripsFragment = (TripsFragment) argument;
                SnackDatasetBuilder showSnack = (SnackDatasetBuilder) receiver;
                showSnack.setMessage(tripsFragment.getStringManager().getString(value));
                showSnack.setDuration(0);
                return Unit.INSTANCE;
        }
    }
}
