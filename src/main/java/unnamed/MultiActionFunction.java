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

    @Override
    public final Object invoke(Object receiver) {
        int kind = this.$r8$classId;
        int value = this.value;
        Object argument = this.argument;
        switch (kind) {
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
