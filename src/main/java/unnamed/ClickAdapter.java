package unnamed;

import android.view.View;
import android.widget.TextView;

import com.pyaterochka.client.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Click of a chat input's send button (kind 7, ChatInputPanel): hands the typed text to the send callback. */
public final class ClickAdapter implements Function1<View, Unit> {
    public final int kind;
    public final View panel;
    public final Function1<? super String, Unit> onSend;

    public ClickAdapter(int kind, View panel, Function1<? super String, Unit> onSend) {
        this.kind = kind;
        this.panel = panel;
        this.onSend = onSend;
    }

    @Override
    public Unit invoke(View view) {
        TextView input = panel.findViewById(R.id.enter_message);
        onSend.invoke(String.valueOf(input.getText()));
        return Unit.INSTANCE;
    }
}
