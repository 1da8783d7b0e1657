package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextViewInputFilter
        implements InputFilter {

    public final TextView textView;
    public InputObserver observer;

    public TextViewInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destinationStart, int destinationEnd) {
        TextView textView = this.textView;
        if (!textView.isInEditMode()) {
            InputController controller = InputController.getInstance();
            switch (controller.mode()) {
                case 0:
                case 3: {
                    InputController registrar = InputController.getInstance();
                    InputObserver observer = this.observer;
                    if (observer == null) {
                        observer = new InputObserver(textView, this);
                        this.observer = observer;
                    }
                    registrar.register(observer);
                    break;
                }
                case 1:
                    if (((destinationStart != 0) || (destinationEnd != 0) || (dest.length() != 0) || !(source == textView.getText())) && (source != null)) {
                        if (start != 0 || end != source.length()) {
                            source = source.subSequence(start, end);
                        }
                        source = InputController.getInstance().transform(source, 0, source.length());
                    }
                    break;
            }
            return source;
        }
        return source;
    }

}
